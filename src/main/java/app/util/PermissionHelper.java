/*
 * Finds which permissions an activity still lacks and requests them, either directly or after a
 * dialog. requestPermissionsWithDialog filters the list, then shows a dialog built from the
 * caller's layout. Only when the user taps ALLOW does it pass the denied subset to
 * requestPermissions, which always uses request code 36, so the activity's result callback has to
 * match that code.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;

import androidx.appcompat.R;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static String[] getDeniedPermissions(Context context, String... toCheck){
        List<String> requestList = new ArrayList<>();

        for (String permission: toCheck) {
            // Keeps every permission that is not granted, in input order and including duplicates.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                requestList.add(permission);
            }
        }

        if (!requestList.isEmpty()){
            String[] requestPermissions = new String[requestList.size()];
            requestList.toArray(requestPermissions);
            return requestPermissions;
        }
        // Returns null rather than an empty array when everything is granted or nothing was passed
        // in, so callers must check for null.
        return null;
    }

    public static void requestPermissionsWithDialog(Activity activity, String[] permissions, int layoutId) {
        final String[] deniedPermissions = getDeniedPermissions(activity, permissions);
        // With nothing left to request, no dialog is shown.
        if (deniedPermissions == null) return;


        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Base_Theme_AppCompat_Dialog_Alert))
                .setView(layoutId)
                .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Requests only the permissions that were denied when the dialog was
                        // built, not the full list passed in.
                        requestPermissions(activity, deniedPermissions);
                    }
                }).create().show();
    }

    // 36 is the permission request code
    public static void requestPermissions(Activity activity, String...deniedPermissions) {
        ActivityCompat.requestPermissions(activity, deniedPermissions, 36);

    }
}
