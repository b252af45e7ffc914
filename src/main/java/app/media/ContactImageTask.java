/*
 * Copies an image picked through an Intent into the video call directory as a contact's primary
 * photo, capping its width at 1600 pixels and saving a 400-pixel-wide thumbnail next to it. The
 * AsyncTask shows a non-cancelable progress dialog in onPreExecute, does the file work in
 * doInBackground and closes the dialog in onPostExecute. doInBackground returns null on success or
 * an error message on failure.
 */
package app.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;

import net.brivabex.faketime.R;

import app.bitmap.BitmapUtil;
import app.bitmap.ImageInfo;
import app.device.DeviceInfo;
import app.faketime.FakeTimeUtil;
import app.image.ImageFileUtil;
import app.io.MediaWriter;
import app.model.Contact;
import app.model.Photo;
import app.util.Logger;

public class ContactImageTask extends AsyncTask<Intent, Void, String> {

    final static String tag = "b";
    Context context;
    Contact contact;
    ProgressDialog progressDialog;

    public ContactImageTask(Context context, Contact contact) {
        this.context = context;
        this.contact = contact;
    }

    @Override
    public String doInBackground(Intent... intents) {

        Photo photo;
        File pathPic = null;
        File pathTmb = null;

        InputStream isr = null;
        String errmsg = null;

        try {

            // An existing primary photo is reused, so its uid, and with it both file names, stay
            // the same; a new Photo is created only when the contact has none.
            photo = contact.getPrimaryPhoto();

            if (photo == null) {
                photo = new Photo();
                photo.setDate(System.currentTimeMillis());
                // The uid is the device id, then "p", then the current milliseconds; the image and
                // thumbnail file names below are built from it.
                photo.setUid(DeviceInfo.getDeviceId(context, DeviceInfo.DeviceIdType.IMEI) + "p" + System.currentTimeMillis());
                // The photo is attached before any file is written, so if a later step throws, the
                // contact keeps a photo without the paths set at the end of this block.
                contact.addPhoto(photo);
            }

            Intent data = intents[0];

            Uri contentUri = data.getData();
            pathPic = new File(FakeTimeUtil.getVideoCallDir(context) + File.separator + photo.getUid() + ".jpg");
            isr = context.getContentResolver().openInputStream(contentUri);
            MediaWriter writer = new MediaWriter();
            writer.writeImage(isr, pathPic);

            Uri fileUri = Uri.parse(pathPic.getAbsolutePath());
            ImageInfo imageInfo = BitmapUtil.getBitmapSize(context, fileUri);
            Logger.info(tag, "Get selected image " + imageInfo);

            // Only images wider than 1600 pixels are re-encoded, so one exactly 1600 wide is kept
            // as copied. For example, a 3200-wide image is decoded at width 1600 and saved back to
            // the same path.
            if (imageInfo.getWidth() > 1600) {
                Bitmap scaledBitmap = BitmapUtil.decodeScaledToWidth(context, fileUri, 1600);
                Logger.info(tag, "new bitmap dimension " + scaledBitmap.getWidth() + " " + scaledBitmap.getHeight());
                ImageFileUtil.saveBitmap(scaledBitmap, pathPic);
            }

            pathTmb = new File(FakeTimeUtil.getVideoCallDir(context) + File.separator + photo.getUid() + "tmb.jpg");
            // This decodes from the main image path, so it reads whatever was last saved there,
            // rescaled or not.
            Bitmap scaledBitmap = BitmapUtil.decodeScaledToWidth(context, fileUri, 400);
            ImageFileUtil.saveBitmap(scaledBitmap, pathTmb);

            photo.setFilePath(pathPic.getAbsolutePath());
            photo.setFileThumbPath(pathTmb.getAbsolutePath());

        } catch (Exception e) {
            // Prefixing "" turns a null message into the text "null", so any exception still gives
            // a non-null result that marks failure.
            errmsg = "" + e.getMessage();
            Logger.errorWithThrowable(tag, "Read image failed:" + e.getMessage(), e);
        } finally {
            if (isr != null) try {
                isr.close();
            } catch (Exception ignored) {
            }
        }

        System.gc();
        return errmsg;

    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog created in onPreExecute is closed whether or not an error message came back.
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    protected void onPreExecute() {

        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle("Updating contact");
        progressDialog.setMessage(context.getString(R.string.please_wait_for_secs));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
