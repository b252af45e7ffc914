/*
 * Shows a contact's pictures and a countdown, reading the contact and a seconds count from the
 * launching intent. It stores that count as a preference and builds an intent for the
 * incoming-call screen, marked as a video call. One static timer, shared with CountdownTask, runs
 * a task every second starting now. Starting anew cancels any earlier timer, and the close button
 * cancels it and finishes.
 */
package net.brivabex.faketime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.faketime.FakeTimeUtil;
import app.model.Contact;
import app.util.Logger;
import image.ContactImageLoader;
import host.FakeTimeHost;

import java.util.Timer;

import net.brivabex.faketime.incoming.IncomingCallActivity;

public class ScheduledContactActivity extends AppCompatActivity implements FakeTimeHost {
    Contact contact;
    /**
     * Both counters are read and changed by CountdownTask on the timer thread.
     */
    int totalSeconds;
    int elapsedSeconds;

    TextView countdownText;

    static Timer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_contact);

        Bundle extras = getIntent().getExtras();
        this.contact = (Contact) extras.getSerializable(Contact.class.getName());
        this.totalSeconds = extras.getInt("progress");
        Logger.debug("FAKETIME", "scheduled contact " + contact);

        ContactImageLoader.loadProfileImages(this, findViewById(R.id.imageViewProfile), findViewById(R.id.imageViewProfileLarge), this.contact);

        // Close
        findViewById(R.id.textViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countdownTimer != null){
                    countdownTimer.cancel();
                }
                finish();
            }
        });

        countdownText = findViewById(R.id.textViewTimeCount);
        // Stored before the increment below, so the preference keeps the value as received.
        FakeTimeUtil.setPrefTime(this, totalSeconds);

        Intent callIntent = new Intent(Intent.CATEGORY_LAUNCHER);
        callIntent.setClassName(this.getPackageName(), IncomingCallActivity.class.getName());
        callIntent.putExtra(Contact.class.getName(), this.contact);
        // CLEAR_TASK with NEW_TASK starts the call screen in a fresh task, with any existing task
        // for it cleared.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        callIntent.putExtra("FakeCallType", FakeTimeUtil.MediaType.video.toString());

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        elapsedSeconds = 0;
        // The first tick runs at once and sets elapsed to 1. For example, progress 5 gives total
        // 6: the first tick shows 5, and the sixth tick, five seconds later, starts the call.
        totalSeconds++;
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(this, callIntent) , 0, 1000);
    }

    @Override
    public boolean isPremium() {
        return ((FakeTimeHost) getApplication()).isPremium();
    }
}
