/*
 * Makes sure the video call directory exists on a background thread. Back on the UI thread, it
 * shows an alert with an OK button only if creating the directory threw an exception.
 */
package app.media;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.File;

import app.faketime.FakeTimeUtil;

public class CreateDirTask extends AsyncTask<Void, Void, String> {

    Context context;

    public CreateDirTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String errmsg = null;
        try {
            File pDir = new File(FakeTimeUtil.getVideoCallDir(context));
            if (!pDir.exists()) {
                // mkdir creates only the last path element, so the parent directory must already
                // exist.
                pDir.mkdir();
            }
        } catch (Exception e) {
            // errmsg stays null unless an exception occurred, and onPostExecute treats null as
            // nothing to report.
            errmsg = "Cann't create contact file:" + e.getMessage();
        }
        return errmsg;
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        if (errorMessage != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("File storage");
            alertDialog.setMessage(errorMessage);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    }
}
