/*
 * Shifts an ExtractorInput so the byte at a fixed offset appears as position 0: peek position,
 * position and length are reduced by the offset, while reads and peeks pass through. Example: with
 * offset 700, an underlying position of 750 reports 50.
 */
package media.motionphoto;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ForwardingExtractorInput;
import com.google.android.exoplayer2.util.Assertions;

@Deprecated
final class OffsetExtractorInput extends ForwardingExtractorInput {
    private final long offset;

    public OffsetExtractorInput(ExtractorInput input, long offset) {
        super(input);
        Assertions.checkArgument(input.getPosition() >= offset);
        this.offset = offset;
    }

    @Override
    public long getPeekPosition() {
        return super.getPeekPosition() - this.offset;
    }

    @Override
    public long getPosition() {
        return super.getPosition() - this.offset;
    }

    @Override
    public long getLength() {
        return super.getLength() - this.offset;
    }
}
