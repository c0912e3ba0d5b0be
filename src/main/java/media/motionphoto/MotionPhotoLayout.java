package media.motionphoto;

import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;

import java.util.List;

@Deprecated
final class MotionPhotoLayout {
    public final long photoPresentationTimestampUs;
    public final List<Clip> clips;

    public static final class Clip {
        public final String mimeType;
        public final long length;
        public final long padding;
        public final String label;

        public Clip(String mimeType, String label, long length, long padding) {
            this.mimeType = mimeType;
            this.label = label;
            this.length = length;
            this.padding = padding;
        }
    }

    public MotionPhotoLayout(long photoPresentationTimestampUs, List<Clip> clips) {
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.clips = clips;
    }

    /**
     * Returns null with fewer than two clips, or when no video clip of nonzero size and no photo
     * range are found.
     */
    public MotionPhotoMetadata toMetadata(long motionPhotoLength) {
        if (this.clips.size() < 2) {
            return null;
        }
        boolean videoFound = false;
        long photoStartPosition = -1;
        long photoSize = -1;
        long videoOffset = -1;
        long videoSize = -1;
        // clips are walked from the end of the file backwards
        long position = motionPhotoLength;
        // Example: length 1000, clips [image padding 0, video/mp4 length 300]. Step i=1
        // gives video 700..1000, so offset 700 and size 300. Step i=0 gives photo start 0 and size
        // 700.
        for (int i = this.clips.size() - 1; i >= 0; i--) {
            Clip clip = this.clips.get(i);
            videoFound |= "video/mp4".equals(clip.mimeType);
            long endPosition;
            // The first clip always starts at 0. Its padding is trimmed from the space left by
            // the later clips.
            if (i == 0) {
                endPosition = position - clip.padding;
                position = 0;
            } else {
                endPosition = position;
                position = position - clip.length;
            }
            // A video clip is recorded only if it covers at least one byte.
            if (videoFound && position != endPosition) {
                videoSize = endPosition - position;
                videoOffset = position;
                videoFound = false;
            }
            if (i == 0) {
                photoStartPosition = position;
                photoSize = endPosition;
            }
        }
        if (videoOffset == -1 || videoSize == -1 || photoStartPosition == -1 || photoSize == -1) {
            return null;
        }
        return new MotionPhotoMetadata(photoStartPosition, photoSize, this.photoPresentationTimestampUs, videoOffset, videoSize);
    }
}
