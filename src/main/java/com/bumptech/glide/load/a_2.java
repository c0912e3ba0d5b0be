package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Utilities for parsing a stream with the given list of {@link ImageHeaderParser}s.
 */
public final class a_2 {

    /**
     * Returns an orientation for the image parsed from the stream read from the file descriptor
     * produced by the given {@link ParcelFileDescriptorRewinder}, or -1 if the stream could not
     * be parsed for orientation data.
     *
     * @param rewinder The rewinder used to get the file descriptor.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers,
                        final ParcelFileDescriptorRewinder rewinder,
                        final ArrayPool byteArrayPool) throws IOException {
        // The orientation is taken from the first parser in list order that returns something
        // other than -1. Each parser gets its own stream over the descriptor.
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;

                try {
                    // A new stream is built for every parser because the previous parser's stream
                    // was released in its finally block.
                    stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet()
                            .getFileDescriptor()), byteArrayPool);
                    return parser.getOrientation(stream, byteArrayPool);
                } finally {
                    if (stream != null) {
                        stream.release();
                    }

                    // Rewinding in finally puts the descriptor back at the start even if the
                    // parser threw, so the next parser reads from the same offset.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Returns orientation for the image in the given {@link InputStream} if it can be parsed, or
     * -1 if it cannot be parsed.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers,
                        InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        // A null stream gives -1 without consulting any parser.
        if (is == null) {
            return -1;
        }

        // Each parser must be able to reset() to the same start point. A stream without mark
        // support is wrapped to provide it.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Mark the current position so every parser can reset to it.
        is.mark(5242880);

        // Final variable for capturing in inner class.
        final InputStream finalIs = is;

        // All parsers share one stream. The mark limit of 5242880 bytes (5 × 1024 × 1024) is how
        // far a parser may read before reset() can no longer return to the mark.
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                    // Resetting in finally gives the next parser the same starting bytes, whether
                    // this parser returned or threw.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * Returns the orientation parsed from the buffer, or -1 for a null buffer or when no parser
     * recognises it.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers,
                        final ByteBuffer byteBuffer, final ArrayPool byteArrayPool)
            throws IOException {
        if (byteBuffer == null) {
            return -1;
        }

        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(byteBuffer, byteArrayPool);
                } finally {
                    // Runs after every parser attempt, before the next parser sees the buffer.
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Tries parsers in list order and stops at the first result other than -1. An empty list
     * yields -1. An IOException from any parser ends the search and propagates.
     */
    private static int getOrientationInternal(List<ImageHeaderParser> parsers,
                         OrientationReader callback) throws IOException {
        int result;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            result = callback.getOrientation(parser);
            if (result != -1) {
                return result;
            }
        }

        return -1;
    }

    /**
     * Returns the image type for the image parsed from the stream read from the file descriptor
     * produced by the given {@link ParcelFileDescriptorRewinder}, or {@link
     * ImageHeaderParser.ImageType#UNKNOWN} if the stream cannot be parsed.
     *
     * @param rewinder The rewinder used to get the file descriptor.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                final ParcelFileDescriptorRewinder rewinder,
                                                final ArrayPool byteArrayPool)
            throws IOException {
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet()
                            .getFileDescriptor()), byteArrayPool);
                    return parser.getType(stream);
                } finally {
                    if (stream != null) {
                        stream.release();
                    }

                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Returns type for the image in the given {@link InputStream} if it can be parsed, or {@link
     * ImageHeaderParser.ImageType#UNKNOWN} if it cannot be parsed.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Mark the current position so every parser can reset to it.
        is.mark(5242880);

        // Final variable for capturing in inner class.
        final InputStream finalIs = is;
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(finalIs);
                } finally {
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * Returns the type parsed from the buffer, or UNKNOWN for a null buffer or when no parser
     * recognises it.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Tries parsers in list order and stops at the first type other than UNKNOWN. An empty list
     * yields UNKNOWN. An IOException from a parser propagates.
     */
    private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> parsers,
                                                 TypeReader callback) throws IOException {
        ImageHeaderParser.ImageType result;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            result = callback.getType(parser);
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Per-parser orientation attempt. A return of -1 means "not recognised, try the next parser".
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Per-parser type attempt. UNKNOWN means "not recognised, try the next parser".
     */
    private interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }
}
