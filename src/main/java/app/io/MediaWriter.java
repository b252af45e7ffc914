package app.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.faketime.FakeTimeUtil;
import app.image.ImageFileUtil;
import app.model.Photo;
import app.model.Video;

/**
 * Writes picked media into the app's files.
 */
public class MediaWriter {

    public void writeImage(InputStream in, File file) throws IOException {
        copy(in, file);
    }

    /**
     * Copies the video, then saves its first frame as "<video uid>.jpg" in the video call folder.
     * Returns that thumbnail as a Photo, or null when the video gives no frame.
     */
    public Photo writeVideo(Context context, InputStream in, File file, Video video) throws IOException {
        copy(in, file);
        Bitmap frame;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            frame = null;
        } finally {
            retriever.release();
        }
        if (frame == null) {
            return null;
        }
        File thumb = new File(FakeTimeUtil.getVideoCallDir(context), video.getUid() + ".jpg");
        ImageFileUtil.saveBitmap(frame, thumb);
        Photo photo = new Photo();
        photo.setUid(video.getUid());
        photo.setFilePath(thumb.getAbsolutePath());
        return photo;
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
