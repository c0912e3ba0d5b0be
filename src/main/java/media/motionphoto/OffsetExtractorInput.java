package media.motionphoto;

import z2.m_2;
import z2.w_2;

@Deprecated
final class OffsetExtractorInput extends w_2 {
    private final long offset;

    /**
     * The wrapped input must already be at or past offset. All reported positions are then
     * relative to it, so the video appears to start at 0.
     */
    public OffsetExtractorInput(m_2 input, long offset) {
        super(input);
        l4.a_2.a(input.getPosition() >= offset);
        this.offset = offset;
    }

    @Override
    public long e() {
        return super.e() - this.offset;
    }

    @Override
    public long getPosition() {
        return super.getPosition() - this.offset;
    }

    @Override
    public long b() {
        return super.b() - this.offset;
    }
}
