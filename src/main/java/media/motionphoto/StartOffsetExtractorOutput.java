package media.motionphoto;

import z2.b0_2;
import z2.c0_2;
import z2.e0_2;
import z2.n_2;

/**
 * Passes everything through, but shifts the second value of each seek point by offsetUs. The
 * extractor passes the video's byte offset, so points relative to the video map back to positions
 * in the whole file.
 */
@Deprecated
public final class OffsetTrackOutput implements n_2 {
    private final long offsetUs;
    private final n_2 delegate;

    public OffsetTrackOutput(long offsetUs, n_2 delegate) {
        this.offsetUs = offsetUs;
        this.delegate = delegate;
    }

    @Override
    public void l() {
        this.delegate.l();
    }

    @Override
    public e0_2 p(int id, int type) {
        return this.delegate.p(id, type);
    }

    @Override
    public void t(final b0_2 seekMap) {
        this.delegate.t(new b0_2() {
            @Override
            public boolean d() {
                // Seekability and duration come unchanged from the inner seek map.
                return seekMap.d();
            }

            @Override
            public b0_2.a_2 i(long timeUs) {
                b0_2.a_2 seekPoints = seekMap.i(timeUs);
                return new b0_2.a_2(new c0_2(seekPoints.a.a, seekPoints.a.b + OffsetTrackOutput.this.offsetUs), new c0_2(seekPoints.b.a, seekPoints.b.b + OffsetTrackOutput.this.offsetUs));
            }

            @Override
            public long j() {
                return seekMap.j();
            }
        });
    }
}
