/*
 * Shows a missed-call screen for a Contact passed as a Serializable extra under the Contact class
 * name. The "AppLink" boolean extra picks the button set: dismiss buttons that return to a fresh
 * MainActivity, or a share button with a remind-later action. Calling back requires the camera
 * permission, which is asked for through a dialog first; once granted, the outgoing-call screen
 * opens in a new cleared task. The theme icon follows the contact's theme app name.
 */
package net.brivabex.faketime;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.model.Contact;
import app.util.Logger;
import app.util.PermissionHelper;

import image.ContactImageLoader;

import net.brivabex.faketime.outgoing.OutgoingCallActivity;

import host.FakeTimeHost;

public class MissCalledActivity extends AppCompatActivity implements FakeTimeHost {

    Contact contact;
    boolean fromAppLink;

    private void onCallbackClick(View v){
        // Without the camera permission, only the dialog request is made; the user must tap
        // callback again after granting.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            PermissionHelper.requestPermissionsWithDialog(this, new String[]{Manifest.permission.CAMERA}, R.layout.fragment_permission_camera);
            return;
        }
        Intent intent = new Intent(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(getPackageName(), OutgoingCallActivity.class.getName());
        // NEW_TASK with CLEAR_TASK removes this screen and any other activity from the task, so
        // back from the call does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Contact.class.getName(), contact);
        startActivity(intent);
        finish();
    }

    private void onDismissClick(View v){
        openMainActivity();
    }

    private void onSecondaryDismissClick(View v){
        openMainActivity();
    }

    private void onShareClick(View v){
        MainApplication app = (MainApplication) getApplication();
        // Sharing is delegated to the application, which picks an app-link name by the contact's
        // source.
        app.shareAppLink(contact);
    }

    private void onRemindLaterClick(View view) {
        Toast.makeText(this, getString(R.string.missed_call_reminder), Toast.LENGTH_LONG).show();
        // Only shows the reminder toast and closes; no reminder is scheduled here.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missed_call);

        Bundle bundle = getIntent().getExtras();
        // The extras must contain the contact; without them, bundle or contact is null and the
        // reads below fail.
        contact = (Contact) bundle.getSerializable(Contact.class.getName());

        fromAppLink = bundle.getBoolean("AppLink", false);

        TextView tvName = findViewById(R.id.textViewName);
        tvName.setText(contact.getName());

        ContactImageLoader.loadProfileImages(this, findViewById(R.id.imageViewProfile),
                findViewById(R.id.imageViewProfileLarge), contact);
        ImageView themeIconView = findViewById(R.id.imageViewMessageIcon);
        // Names other than these five leave the layout's default icon. "Android" uses INVISIBLE,
        // so the icon still takes up its space.
        switch(contact.getThemeApp()){
            case "Messenger":
                themeIconView.setImageResource(R.drawable.icon_status_messenger);
                break;
            case "Whatsapp":
                themeIconView.setImageResource(R.drawable.icon_status_whatsapp);
                break;
            case "Line":
                themeIconView.setImageResource(R.drawable.icon_status_line);
                break;
            case "WeChat":
                themeIconView.setImageResource(R.drawable.icon_status_wechat);
                break;
            case "Android":
                themeIconView.setVisibility(View.INVISIBLE);
                break;
        }
        Logger.debug("FAKETIME", "loaded contact "+ contact.toString());
        findViewById(R.id.imageViewCallback).setOnClickListener(this::onCallbackClick);

        ImageView dismissIcon = findViewById(R.id.imageViewXorShare);
        TextView dismissText = findViewById(R.id.textViewXorShare);
        // From an app link, both buttons go back to MainActivity. Otherwise the main button shares
        // and the X button only closes this screen.
        if(fromAppLink){
            dismissText.setText(R.string.dismiss);
            dismissIcon.setImageResource(R.drawable.end_call_x);
            dismissIcon.setOnClickListener(this::onDismissClick);
            findViewById(R.id.imageViewDismissX).setOnClickListener(this::onSecondaryDismissClick);
        } else {
            dismissText.setText(R.string.send2friends);
            dismissIcon.setImageResource(R.drawable.send2friends);
            dismissIcon.setOnClickListener(this::onShareClick);
            findViewById(R.id.imageViewDismissX).setOnClickListener(this::onRemindLaterClick);
        }

    }

    void openMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        // The task is cleared so the main screen starts fresh, with the missed-call screen removed
        // from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isWithinStartupPeriod(){
        // Read through the FakeTimeHost interface, so any application class implementing it works
        // here.
        return ((FakeTimeHost) getApplication()).isWithinStartupPeriod();
    }
}
