/*
 * Finds the video embedded in a JPEG motion photo and hands it to an MP4 extractor, or exposes the
 * file as an image only. sniff peeks at the start-of-image marker and the APP1 header. read is a
 * state machine that walks markers, lengths and segments, and reads XMP from APP1 segments to
 * learn where the video starts. At start-of-scan it either seeks to that offset and drives
 * Mp4Extractor through OffsetExtractorInput, or calls finish. init must come before read, because
 * finish and sendImageData both require the stored output.
 */
package media.motionphoto;

import java.io.IOException;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

@Deprecated
public final class MotionPhotoJpegExtractor implements Extractor {

    /**
     * read dispatches on these; segment parsing cycles marker, length, segment, marker until
     * start-of-scan.
     */
    private static final int STATE_READING_MARKER = 0;
    private static final int STATE_READING_SEGMENT_LENGTH = 1;
    private static final int STATE_READING_SEGMENT = 2;
    private static final int STATE_MOTION_PHOTO_SKIPPING = 4;
    private static final int STATE_PLAYING_MP4 = 5;
    private static final int STATE_FINISHED_READING_MP4 = 6;

    /**
     * Reused for 2-byte markers and lengths, the 6-byte header peek in sniff and the 1-byte end
     * check; each use resets it first.
     */
    private final ParsableByteArray scratch;

    private int state;
    private int segmentLength;
    private int markerType;
    /**
     * Absolute file position where the video begins. It stays -1 until an XMP block yields a
     * layout, and at start-of-scan it decides whether the video path is taken.
     */
    private long motionPhotoOffset;
    private ExtractorOutput extractorOutput;
    private Mp4Extractor mp4Extractor;
    private MotionPhotoMetadata motionPhotoMetadata;
    private OffsetExtractorInput reader;
    private ExtractorInput lastInput;

    public MotionPhotoJpegExtractor() {
        scratch = new ParsableByteArray(6);
        motionPhotoOffset = -1;
    }

    /**
     * Returns null when the input length is -1, since the layout is computed backwards from the
     * file end, or when the XMP text gives no layout.
     */
    private static MotionPhotoMetadata openMotionPhotoMetadata(String xmpString,
                                                  long inputLength)
            throws IOException {
        if (inputLength == -1) {
            return null;
        }
        MotionPhotoLayout parsedMotionPhotoMetadata = MotionPhotoXmpParser.parse(xmpString);
        if (parsedMotionPhotoMetadata == null) {
            return null;
        }
        return parsedMotionPhotoMetadata.toMetadata(inputLength);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // JPEG start-of-image marker
        if (readMarkerValue(input) != 65496) {
            return false;
        }
        markerType = readMarkerValue(input);
        // APP0 segment is skipped
        if (markerType == 65504) {
            skipSegment(input);
            markerType = readMarkerValue(input);
        }
        // APP1 segment expected
        if (markerType != 65505) {
            return false;
        }
        // Skips the APP1 length field, then expects a 4-byte unsigned value followed by two zero
        // bytes.
        input.advancePeekPosition(2);
        scratch.reset(6);
        input.peekFully(scratch.getData(), 0, 6);
        return scratch.readUnsignedInt() == 1165519206L
                && scratch.readUnsignedShort() == 0;
    }

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        // 0 continues reading, 1 requests a seek, -1 signals end of input
        switch (state) {
            case STATE_READING_MARKER:
                parseMarker(input);
                return RESULT_CONTINUE;
            case STATE_READING_SEGMENT_LENGTH:
                readSegmentLength(input);
                return RESULT_CONTINUE;
            case STATE_READING_SEGMENT:
                parseSegment(input);
                return RESULT_CONTINUE;
            case STATE_MOTION_PHOTO_SKIPPING:
                // Example: with offset 700 and position 500, read returns a seek to 700; the next
                // call sees position 700 and sniffs the video.
                if (input.getPosition() != motionPhotoOffset) {
                    seekPosition.position = motionPhotoOffset;
                    return RESULT_SEEK;
                }
                sniffMp4Video(input);
                return RESULT_CONTINUE;
            case STATE_PLAYING_MP4:
                if (reader == null || input != lastInput) {
                    lastInput = input;
                    reader = new OffsetExtractorInput(input, motionPhotoOffset);
                }
                int extractorReadResult = Assertions.checkNotNull(mp4Extractor).read(reader, seekPosition);
                // The inner extractor asks for positions relative to the video start, so with
                // offset 700 a request for 100 becomes 800.
                if (extractorReadResult == RESULT_SEEK) {
                    seekPosition.position += motionPhotoOffset;
                }
                return extractorReadResult;
            case STATE_FINISHED_READING_MP4:
                return RESULT_END_OF_INPUT;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        // Seeking to 0 restarts parsing at the first marker and drops the inner extractor. It
        // keeps motionPhotoMetadata and motionPhotoOffset, so the rescan skips the XMP check and
        // goes to the video at start-of-scan. Other positions are forwarded only while the MP4 is
        // playing.
        if (position == 0) {
            state = STATE_READING_MARKER;
            mp4Extractor = null;
        } else if (state == STATE_PLAYING_MP4) {
            Assertions.checkNotNull(mp4Extractor).seek(position, timeUs);
        }
    }

    @Override
    public void release() {
        if (mp4Extractor != null) {
            mp4Extractor.release();
        }
    }

    /**
     * Peeks rather than reads a big-endian 16-bit value, so only the peek position moves and
     * successive calls step through the header.
     */
    private int readMarkerValue(ExtractorInput input) throws IOException {
        scratch.reset(2);
        input.peekFully(scratch.getData(), 0, 2);
        return scratch.readUnsignedShort();
    }

    private void skipSegment(ExtractorInput input) throws IOException {
        scratch.reset(2);
        input.peekFully(scratch.getData(), 0, 2);
        // The length field counts its own 2 bytes, so a value of 16 leaves 14 bytes to skip.
        int segmentLength = scratch.readUnsignedShort() - 2;
        input.advancePeekPosition(segmentLength);
    }

    /**
     * Markers from 65488 to 65497, or equal to 65281, leave the state unchanged, so the next read
     * takes another marker; other markers move on to reading a length.
     */
    private void parseMarker(ExtractorInput input) throws IOException {
        scratch.reset(2);
        input.readFully(scratch.getData(), 0, 2);
        markerType = scratch.readUnsignedShort();
        // start-of-scan marker
        if (markerType == 65498) {
            // If no video offset is known by start-of-scan, the file is exposed as an image only.
            if (motionPhotoOffset != -1) {
                state = STATE_MOTION_PHOTO_SKIPPING;
            } else {
                finish();
            }
        } else if ((markerType < 65488 || markerType > 65497)
                && markerType != 65281) {
            // markers without a length field are skipped
            state = STATE_READING_SEGMENT_LENGTH;
        }
    }

    private void readSegmentLength(ExtractorInput input) throws IOException {
        scratch.reset(2);
        input.readFully(scratch.getData(), 0, 2);
        segmentLength = scratch.readUnsignedShort() - 2;
        state = STATE_READING_SEGMENT;
    }

    /**
     * Every path returns to marker reading; APP1 payloads are read into a new buffer and all other
     * segments are skipped unread.
     */
    private void parseSegment(ExtractorInput input) throws IOException {
        if (markerType != 65505) {
            input.skipFully(segmentLength);
        } else {
            ParsableByteArray segment = new ParsableByteArray(segmentLength);
            input.readFully(segment.getData(), 0, segmentLength);
            // Only the first matching XMP block is used. The first readNullTerminatedString() call must equal the XMP
            // namespace, and the second is taken as the XMP text.
            if (motionPhotoMetadata == null
                    && "http://ns.adobe.com/xap/1.0/".equals(segment.readNullTerminatedString())) {
                String xmpString = segment.readNullTerminatedString();
                if (xmpString != null) {
                    // input.getLength() may be -1, which yields null here and leaves the offset at
                    // -1.
                    motionPhotoMetadata = openMotionPhotoMetadata(xmpString, input.getLength());
                    if (motionPhotoMetadata != null) {
                        motionPhotoOffset = motionPhotoMetadata.videoStartPosition;
                    }
                }
            }
        }
        state = STATE_READING_MARKER;
    }

    private void sniffMp4Video(ExtractorInput input) throws IOException {
        // Peeks one byte with end of input allowed, so a file that ends at the offset returns
        // false instead of throwing.
        boolean hasMoreData = input.peekFully(scratch.getData(), 0, 1, true);
        if (hasMoreData) {
            input.resetPeekPosition();
            if (mp4Extractor == null) {
                mp4Extractor = new Mp4Extractor();
            }
            // The underlying position equals the offset here, which passes the wrapper's check,
            // and the inner extractor sees the video as starting at 0.
            reader = new OffsetExtractorInput(input, motionPhotoOffset);
            if (mp4Extractor.sniff(reader)) {
                // The extractor output is wrapped so seek points from the inner extractor are shifted by
                // the video offset.
                mp4Extractor.init(
                        new StartOffsetExtractorOutput(motionPhotoOffset, Assertions.checkNotNull(extractorOutput)));
                startVideoOutput();
                return;
            }
        }
        // Reached when no data follows the offset or the data there is not MP4.
        finish();
    }

    /**
     * After this, read returns -1 on every call.
     */
    private void finish() {
        // Called without arguments, so the image track carries empty metadata.
        sendImageData();
        Assertions.checkNotNull(extractorOutput).endTracks();
        extractorOutput.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
        state = STATE_FINISHED_READING_MP4;
    }

    private void startVideoOutput() {
        // Unlike finish, this neither ends tracks nor sets a seek map; the image track carries the
        // motion photo metadata.
        sendImageData(Assertions.checkNotNull(motionPhotoMetadata));
        state = STATE_PLAYING_MP4;
    }

    private void sendImageData(Metadata.Entry... motionPhotoMetadataEntries) {
        TrackOutput output = Assertions.checkNotNull(extractorOutput).track(1024, C.TRACK_TYPE_IMAGE);
        output.format(
                new Format.Builder()
                        .setContainerMimeType("image/jpeg")
                        .setMetadata(new Metadata(motionPhotoMetadataEntries))
                        .build());
    }
}
