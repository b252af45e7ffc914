package video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * Rotation and size of a video, read with MediaMetadataRetriever. A video whose width or height is
 * unknown reports no rotation (""), as one that can't be read does, so no caller sizes by it.
 */
public class VideoInfo {
    private String rotation = "";
    private int width;
    private int height;

    /**
     * A raw resource; when it can't be read the values stay unknown.
     */
    public VideoInfo(Context context, int rawResId) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawResId)) {
            retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            read(retriever);
        } catch (Exception e) {
            // unknown rotation and size
        } finally {
            close(retriever);
        }
    }

    /**
     * A user video; a video that can't be read throws (IllegalArgumentException or
     * RuntimeException from setDataSource).
     */
    public VideoInfo(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            read(retriever);
        } finally {
            close(retriever);
        }
    }

    private void read(MediaMetadataRetriever retriever) {
        String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        rotation = value == null || width == 0 || height == 0 ? "" : value;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void close(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // nothing left to free
        }
    }

    public String getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
