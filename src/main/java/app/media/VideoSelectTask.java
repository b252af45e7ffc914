/*
 * Copies a video chosen through an Intent into the video call directory and makes it the contact's
 * only video, with the Photo returned by the writer attached. The AsyncTask shows a progress
 * dialog in onPreExecute, works in doInBackground and dismisses the dialog in onPostExecute.
 * Separately, isSupportedFormat and isSizeAllowed check the chosen content's type and byte size
 * through the ContentResolver. The size is cached in a field shared by getVideoSize and
 * isSizeAllowed.
 */
package app.media;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.InputStream;

import net.brivabex.faketime.R;

import app.device.DeviceInfo;
import app.faketime.FakeTimeUtil;
import app.io.MediaWriter;
import app.model.Contact;
import app.model.Photo;
import app.model.Video;
import app.util.Logger;

public class VideoSelectTask extends AsyncTask<Intent, Void, String> {

    final static String tag = "c";
    Context context;
    Contact contact;
    ProgressDialog progressDialog;
    /**
     * -1 marks the size as not yet queried; getVideoSize queries only while this is zero or below.
     */
    private long videoSize = -1;

    public VideoSelectTask(Context context, Contact contact) {
        this.context = context;
        this.contact = contact;
    }

    @Override
    protected String doInBackground(Intent... intents) {
        Video video;

        InputStream isr = null;
        String errmsg = null;

        try {

            video = new Video();
            Intent data = intents[0];
            Uri contentUri = data.getData();
            ContentResolver cr = context.getContentResolver();

            isr = cr.openInputStream(contentUri);
            video.setDate(System.currentTimeMillis());
            video.setUid(DeviceInfo.getDeviceId(context.getApplicationContext(), DeviceInfo.DeviceIdType.IMEI) + "v" + System.currentTimeMillis());
            // This stores the file extension derived from the content's MIME type, not the MIME
            // type itself, and that extension becomes the copied file's suffix.
            video.setMime(MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(contentUri)));

            File pathVid = new File(FakeTimeUtil.getVideoCallDir(context) + File.separator + video.getUid() + "." + video.getMime());
            MediaWriter writer = new MediaWriter();
            Photo thumbnail = writer.writeVideo(context, isr, pathVid, video);
            video.setPhoto(thumbnail);
            video.setFilePath(pathVid.getAbsolutePath());
            // Clearing runs only after writeVideo returns, so a failed copy leaves the contact's
            // earlier videos in place.
            contact.clearVideos();
            contact.addVideo(video);

        } catch (Exception e) {
            // The message also carries the stack trace, and the result is non-null whenever
            // anything in the block throws.
            errmsg = "Video processing failed:" + e.getMessage()  + "\n" + Log.getStackTraceString(e) + "\n";
            Logger.errorWithThrowable(tag, errmsg, e);
        } finally {
            if (isr != null) try {
                isr.close();
            } catch (Exception ignored) {
            }
        }

        return errmsg;
    }

    public long getVideoSize(Intent data) {


        // After the first query returns a positive size, the cached value is returned without
        // reading the Intent again, even if a different Intent is passed.
        if (videoSize <= 0) {
            Uri videoUri = data.getData();
            Cursor returnCursor =
                    context.getContentResolver().query(videoUri, null, null, null, null);
            try {
                // The size comes from the SIZE column of the first row of the provider's result.
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                returnCursor.moveToFirst();
                videoSize = returnCursor.getLong(sizeIndex);
            } finally {
                returnCursor.close();
            }
        }

        return videoSize;

    }

    public boolean isSupportedFormat(Intent data) {

        try {
            Uri contentUri = data.getData();
            ContentResolver cr = context.getContentResolver();
            String fileMime;
            fileMime = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(contentUri));
            // When the MIME type has no known extension, the raw type string is compared instead,
            // which matches only if it is itself one of the case labels.
            if (fileMime == null) {
                fileMime = cr.getType(contentUri);
            }
            fileMime = fileMime.toLowerCase();

            switch (fileMime) {
                // Android's type map gives "3gpp" for video/3gpp.
                case "3gpp":
                case "3gp":
                    return true;
                case "mp4":
                    return true;
            }

        } catch (Exception e) {
            Logger.errorWithThrowable(tag, "get mimie error " + e.getMessage(), e);
        }
        // Unmatched types give false, and so does any exception, such as one caused by a null
        // type.
        return false;

    }

    public boolean isSizeAllowed(Intent data) {

        videoSize = getVideoSize(data);
        Logger.debug(tag, "selected video size " + videoSize);
        // Sizes from 100 KiB (102400 bytes) up to 150 MiB (157286400 bytes) are accepted, both
        // bounds inclusive; for example, a 50000-byte video fails the lower bound. The & on
        // booleans evaluates both sides but gives the same result as &&.
        return ((videoSize <= (150 * 1024 * 1024)) & (videoSize >= 100 * 1024));
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle("Video processing");
        progressDialog.setMessage(context.getString(R.string.please_wait_for_secs));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
