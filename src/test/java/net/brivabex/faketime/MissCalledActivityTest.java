/*
 * Starts the missed-call screen with a contact taken from the seeded database and checks where
 * each button leads. The intent carries the contact and an AppLink flag, and that flag decides
 * whether dismissing returns to the main screen or instead shares and reminds. Calling back goes
 * through a camera-permission step: without the permission a dialog leads to a request, and with
 * it the outgoing call screen starts at once.
 */
package net.brivabex.faketime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.model.Contact;
import net.brivabex.faketime.outgoing.OutgoingCallActivity;
import net.brivabex.faketime.persist.room.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MissCalledActivityTest {

    /**
     * Builds the intent the screen expects, with the serialized contact under the Contact class
     * name and the boolean AppLink extra, then runs the activity up to resumed.
     */
    static MissCalledActivity start(Contact contact, boolean fromAppLink) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MissCalledActivity.class);
        intent.putExtra(Contact.class.getName(), contact);
        intent.putExtra("AppLink", fromAppLink);
        return Robolectric.buildActivity(MissCalledActivity.class, intent).setup().get();
    }

    static Contact contact(String uid) {
        // Reads a bundled contact the application seeded on start; for example, "1" is Emma and
        // "2" is Loren.
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contactDao().getById(uid);
    }

    @Test
    public void callBackAsksCameraPermissionThenStartsOutgoingCall() {
        Contact loren = contact("2");
        MissCalledActivity activity = start(loren, false);
        // The contact's theme app chooses the status icon shown next to the message.
        assertEquals(R.drawable.icon_status_whatsapp,
                shadowOf(((ImageView) activity.findViewById(R.id.imageViewMessageIcon)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.imageViewCallback).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog requests the camera permission with request code 36 and leaves the
        // screen open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(36, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());
        // Clears the intents started so far, so the next read sees only the call screen.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.imageViewCallback).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutgoingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(loren, call.getSerializableExtra(Contact.class.getName()));
        // The call starts a new task and clears the old one, and the missed-call screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, call.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissButtonsOpenMainScreenFromAnAppLinkElseShareOrRemindLater() {
        Contact emma = contact("1");
        // Theme "Android" hides the message icon but keeps its space, since the visibility is
        // INVISIBLE rather than GONE.
        emma.setThemeApp("Android");
        MissCalledActivity activity = start(emma, true);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewMessageIcon).getVisibility());
        // From an app link, both the share-or-X button and the dismiss X open the main screen in a
        // fresh task.
        for (int id : new int[] {R.id.imageViewXorShare, R.id.imageViewDismissX}) {
            activity.findViewById(id).performClick();
            Intent main = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        }

        activity = start(emma, false);
        activity.findViewById(R.id.imageViewXorShare).performClick();
        // The chooser is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        activity.findViewById(R.id.imageViewDismissX).performClick();
        // Without an app link, dismissing shows the reminder toast and finishes the screen.
        assertEquals(activity.getString(R.string.missed_call_reminder), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
