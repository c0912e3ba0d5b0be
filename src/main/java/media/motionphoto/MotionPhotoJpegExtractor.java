package media.motionphoto;

import h3.k_2;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;

import k4.a0_2;
import k4.g_2;
import k4.i0_2;
import k4.o0_2;
import k4.y_2;

import l4.j0_2;

import t2.p1_2;

import z2.b0_2;
import z2.e0_2;
import z2.l_2;
import z2.m_2;
import z2.n_2;

/**
 * Reads a JPEG, looks for XMP that describes an embedded video, then either ends after the image
 * or hands the video bytes to an inner extractor.
 */
@Deprecated
public final class MotionPhotoJpegExtractor implements l_2 {

    private static final int STATE_READING_MARKER = 0;
    private static final int STATE_READING_SEGMENT_LENGTH = 1;
    private static final int STATE_READING_SEGMENT = 2;
    private static final int STATE_MOTION_PHOTO_SKIPPING = 4;
    private static final int STATE_PLAYING_MP4 = 5;
    private static final int STATE_FINISHED_READING_MP4 = 6;

    private final j0_2 scratch;

    private int state;
    private int segmentLength;
    private int markerType;
    private long motionPhotoOffset;
    private n_2 extractorOutput;
    private k_2 mp4Extractor;
    private s3.b_2 motionPhotoMetadata;
    private OffsetExtractorInput reader;
    private m_2 lastInput;

    public MotionPhotoJpegExtractor() {
        scratch = new j0_2(6);
        motionPhotoOffset = -1;
    }

    private static s3.b_2 openMotionPhotoMetadata(String xmpString,
                                                  long mp4Length)
            throws IOException {
        // A length of -1 yields no metadata. motionPhotoOffset then stays -1, and start-of-scan
        // ends extraction with the image only.
        if (mp4Length == -1) {
            return null;
        }
        MotionPhotoLayout parsedMotionPhotoMetadata = MotionPhotoXmpParser.parse(xmpString);
        if (parsedMotionPhotoMetadata == null) {
            return null;
        }
        return parsedMotionPhotoMetadata.toMetadata(mp4Length);
    }

    @Override
    public boolean g(m_2 input)
            throws EOFException, InterruptedIOException, a0_2, k4.c_2.a_2, g_2.a_2, i0_2.a_2, o0_2.a_2, y_2.b_2 {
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
        // The two bytes after the APP1 marker are passed over before the six-byte identifier
        // check.
        input.f(2);
        scratch.Q(6);
        input.o(scratch.e(), 0, 6);
        return scratch.J() == 1165519206L
                && scratch.N() == 0;
    }

    @Override
    public void h(n_2 output) {
        extractorOutput = output;
    }

    @Override
    public int f(m_2 input, z2.a0_2 seekPosition) throws IOException {
        // 0 continues reading, 1 requests a seek, -1 signals end of input
        switch (state) {
            case STATE_READING_MARKER:
                parseMarker(input);
                return 0;
            case STATE_READING_SEGMENT_LENGTH:
                readSegmentLength(input);
                return 0;
            case STATE_READING_SEGMENT:
                parseSegment(input);
                return 0;
            case STATE_MOTION_PHOTO_SKIPPING:
                // Keeps requesting a seek until the input sits exactly at the video start.
                if (input.getPosition() != motionPhotoOffset) {
                    seekPosition.a = motionPhotoOffset;
                    return 1;
                }
                sniffMp4Video(input);
                return 0;
            case STATE_PLAYING_MP4:
                // The wrapper is bound to one input object. A new input after a seek needs a new
                // wrapper.
                if (reader == null || input != lastInput) {
                    lastInput = input;
                    reader = new OffsetExtractorInput(input, motionPhotoOffset);
                }
                int extractorReadResult = l4.a_2.e(mp4Extractor).f(reader, seekPosition);
                // Seek targets from the inner extractor are relative to the video, so the offset
                // is added back to get a file position.
                if (extractorReadResult == 1) {
                    seekPosition.a += motionPhotoOffset;
                }
                return extractorReadResult;
            case STATE_FINISHED_READING_MP4:
                return -1;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void b(long position, long timeUs) {
        // A seek to 0 restarts JPEG parsing and drops the inner extractor, so sniffing creates a
        // new one. Other seeks matter only while the video is playing.
        if (position == 0) {
            state = STATE_READING_MARKER;
            mp4Extractor = null;
        } else if (state == STATE_PLAYING_MP4) {
            l4.a_2.e(mp4Extractor).b(position, timeUs);
        }
    }

    @Override
    public void a() {
        if (mp4Extractor != null) {
            mp4Extractor.a();
        }
    }

    private int readMarkerValue(m_2 input)
            throws EOFException, InterruptedIOException, a0_2, k4.c_2.a_2, g_2.a_2, i0_2.a_2, o0_2.a_2, y_2.b_2 {
        scratch.Q(2);
        input.o(scratch.e(), 0, 2);
        return scratch.N();
    }

    private void skipSegment(m_2 input)
            throws EOFException, InterruptedIOException, a0_2, k4.c_2.a_2, g_2.a_2, i0_2.a_2, o0_2.a_2, y_2.b_2 {
        scratch.Q(2);
        input.o(scratch.e(), 0, 2);
        // The length field counts its own two bytes: a value of 16 means 14 payload bytes follow.
        int segmentLength = scratch.N() - 2;
        input.f(segmentLength);
    }

    private void parseMarker(m_2 input)
            throws EOFException, InterruptedIOException, a0_2, k4.c_2.a_2, g_2.a_2, i0_2.a_2, o0_2.a_2, y_2.b_2 {
        scratch.Q(2);
        input.readFully(scratch.e(), 0, 2);
        markerType = scratch.N();
        // start-of-scan marker
        if (markerType == 65498) {
            // Only a video offset found in earlier XMP leads on to the video. Otherwise the file
            // is treated as a plain image.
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

    private void readSegmentLength(m_2 input)
            throws EOFException, InterruptedIOException, a0_2, k4.c_2.a_2, g_2.a_2, i0_2.a_2, o0_2.a_2, y_2.b_2 {
        scratch.Q(2);
        input.readFully(scratch.e(), 0, 2);
        segmentLength = scratch.N() - 2;
        state = STATE_READING_SEGMENT;
    }

    private void parseSegment(m_2 input) throws IOException {
        // Only APP1 segments are read; all other segments are skipped.
        if (markerType != 65505) {
            input.l(segmentLength);
        } else {
            j0_2 segment = new j0_2(segmentLength);
            input.readFully(segment.e(), 0, segmentLength);
            // Only the first matching XMP block is used. The first B() call must equal the XMP
            // namespace, and the second is taken as the XMP text.
            if (motionPhotoMetadata == null
                    && "http://ns.adobe.com/xap/1.0/".equals(segment.B())) {
                String xmpString = segment.B();
                if (xmpString != null) {
                    motionPhotoMetadata = openMotionPhotoMetadata(xmpString, input.b());
                    if (motionPhotoMetadata != null) {
                        motionPhotoOffset = motionPhotoMetadata.r;
                    }
                }
            }
        }
        // Every segment, used or skipped, returns the parser to marker reading.
        state = STATE_READING_MARKER;
    }

    private void sniffMp4Video(m_2 input)
            throws EOFException, InterruptedIOException, a0_2, k4.c_2.a_2, g_2.a_2, i0_2.a_2, o0_2.a_2, y_2.b_2 {
        // With no byte at the video offset, or if the MP4 sniff fails, extraction ends with the
        // image only.
        boolean hasMoreData = input.d(scratch.e(), 0, 1, true);
        if (hasMoreData) {
            input.k();
            if (mp4Extractor == null) {
                mp4Extractor = new k_2();
            }
            reader = new OffsetExtractorInput(input, motionPhotoOffset);
            if (mp4Extractor.g(reader)) {
                // Track output is wrapped so seek points from the inner extractor are shifted by
                // the video offset.
                mp4Extractor.h(
                        new OffsetTrackOutput(motionPhotoOffset, l4.a_2.e(extractorOutput)));
                startVideoOutput();
                return;
            }
        }
        finish();
    }

    /**
     * After this, f returns -1 on every call.
     */
    private void finish() {
        sendImageData();
        l4.a_2.e(extractorOutput).l();
        extractorOutput.t(new b0_2.b_2(-9223372036854775807L));
        state = STATE_FINISHED_READING_MP4;
    }

    private void startVideoOutput() {
        // The image track carries the motion photo metadata only when a video follows. finish
        // sends it with no entries.
        sendImageData(l4.a_2.e(motionPhotoMetadata));
        state = STATE_PLAYING_MP4;
    }

    private void sendImageData(m3.a_2.b_2... motionPhotoMetadataEntries) {
        e0_2 output = l4.a_2.e(extractorOutput).p(1024, 4);
        output.c(
                new p1_2.b_2()
                        .M("image/jpeg")
                        .Z(new m3.a_2(motionPhotoMetadataEntries))
                        .G());
    }
}
