/*
 * Wraps another ExtractorOutput: tracks and endTracks go straight to the delegate, and only the
 * seek map is replaced. The replacement adds startOffset to the byte position of both returned
 * seek points and leaves their times alone. For example, an offset of 1000 turns an inner point at
 * position 200 into 1200.
 */
package media.motionphoto;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * Passes everything through, but shifts the position of each seek point by startOffset. The
 * extractor passes the video's byte offset, so points relative to the video map back to positions
 * in the whole file.
 */
@Deprecated
public final class StartOffsetExtractorOutput implements ExtractorOutput {
    private final long startOffset;
    private final ExtractorOutput delegate;

    public StartOffsetExtractorOutput(long startOffset, ExtractorOutput delegate) {
        this.startOffset = startOffset;
        this.delegate = delegate;
    }

    @Override
    public void endTracks() {
        this.delegate.endTracks();
    }

    @Override
    public TrackOutput track(int id, int type) {
        // Tracks are returned unwrapped, so sample data reaches the delegate unchanged.
        return this.delegate.track(id, type);
    }

    @Override
    public void seekMap(final SeekMap seekMap) {
        this.delegate.seekMap(new SeekMap() {
            @Override
            public boolean isSeekable() {
                // Seekability and duration come unchanged from the inner seek map.
                return seekMap.isSeekable();
            }

            @Override
            public SeekMap.SeekPoints getSeekPoints(long timeUs) {
                SeekMap.SeekPoints seekPoints = seekMap.getSeekPoints(timeUs);
                // Both points are shifted, even when first and second are the same point, so the
                // pair stays consistent.
                return new SeekMap.SeekPoints(new SeekPoint(seekPoints.first.timeUs, seekPoints.first.position + StartOffsetExtractorOutput.this.startOffset), new SeekPoint(seekPoints.second.timeUs, seekPoints.second.position + StartOffsetExtractorOutput.this.startOffset));
            }

            @Override
            public long getDurationUs() {
                return seekMap.getDurationUs();
            }
        });
    }
}
