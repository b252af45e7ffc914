/*
 * Forms the shared base for the in-call screens. onCreate reads the contact from the intent and
 * resolves its theme into callStyle, then calls the subclass's initViews to set the layout. Only
 * after that does it look up the end-call button, the caller name and the clock views. When the
 * layout has a clock view, a Timer updates it every second until onDestroy cancels it. The
 * end-call button and the camera-switch icon both route through onClick, and endCall replaces the
 * task with CallEndedActivity.
 */
package net.brivabex.faketime.oncall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Timer;

import net.brivabex.camera.CameraPreviewFragment;
import net.brivabex.faketime.CallEndedActivity;
import net.brivabex.faketime.MainApplication;
import net.brivabex.faketime.R;

import model.CallTheme;
import app.model.Contact;

public abstract class BaseOnCallActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Assigned before initViews runs, so subclasses can read their layout IDs from it.
     */
    CallTheme callStyle;
    protected TextView callerNameView;
    Contact contact;
    protected TextView clockView;
    private Timer clockTimer;
    protected View wechatBackgroundView;

    /**
     * Passes the contact under the plain key "contact", not the class-name key used by the
     * incoming intent. It then finishes this screen.
     */
    void endCall() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("contact", this.contact);

        Intent intent = new Intent(this, CallEndedActivity.class);
        // New task, clearing the existing one
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        startActivity(intent);

        finish();
    }

    abstract void initViews();

    // Back is disabled during the call
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // This branch expects a CameraPreviewFragment with the fragmentCameraPreview ID in the
        // subclass layout.
        if (id == R.id.icon_camera_switch) {
            ((CameraPreviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentCameraPreview)).switchCamera();
        } else if (id == R.id.imageViewEndCall) {
            endCall();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.contact = (Contact) getIntent().getExtras().getSerializable(Contact.class.getName());

        MainApplication mainApplication = (MainApplication) getApplication();

        this.callStyle = mainApplication.findThemeForContact(this.contact);
        // Subclasses must call setContentView here, because the findViewById lookups below depend
        // on it. The layout must also contain imageViewEndCall.
        initViews();
        findViewById(R.id.imageViewEndCall).setOnClickListener(this);
        this.clockView = findViewById(R.id.textViewTimeClock);
        this.callerNameView = findViewById(R.id.textViewCallerName);

        // The caller name and the clock are optional in a layout, and each is set only when its
        // view exists.
        if (this.callerNameView != null) {
            this.callerNameView.setText(this.contact.getName());
        }
        if (this.clockView != null) {
            if (this.clockTimer == null) {
                this.clockTimer = new Timer();
            } else {
                this.clockTimer.cancel();
            }
            // Update the call duration every second
            this.clockTimer.schedule(new CallTimerTask(this.clockView), 0, 1000);
        }

        // Show over the lock screen and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread, so no more ticks are posted to the clock view after
        // the activity is gone.
        if (this.clockTimer != null) {
            this.clockTimer.cancel();
        }
        this.clockTimer = null;
        super.onDestroy();
    }
}
