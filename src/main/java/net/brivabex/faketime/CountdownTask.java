/*
 * Counts the hosting activity's seconds up once per timer tick and shows the seconds left on the
 * main thread. When the count reaches the total, it starts the call intent and stops the shared
 * static timer; a failed start shows a toast instead.
 */
package net.brivabex.faketime;

import android.content.Intent;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final Intent callIntent;

    final ScheduledContactActivity activity;

    CountdownTask(ScheduledContactActivity activity, Intent callIntent) {
        this.activity = activity;
        this.callIntent = callIntent;
    }


    private void updateCountdownText() {
        long remaining = activity.totalSeconds - activity.elapsedSeconds;
        if (remaining <= 0) {
            remaining = 0;
        }
        // Zero shows an empty label. For example, with total 6, elapsed 5 shows "1" and elapsed 6
        // shows "".
        activity.countdownText.setText("" + ((remaining == 0) ? "" : remaining));
    }

    @Override
    public void run() {
        activity.elapsedSeconds++;
        activity.countdownText.post(this::updateCountdownText);

        if (activity.elapsedSeconds >= activity.totalSeconds) {
            try {
                activity.startActivity(callIntent);
            } catch (Exception e) {
                if (activity != null)
                    activity.runOnUiThread(new FailureToast(this));
            }
            // Cancelling ends the repeating schedule, so the call intent is started once.
            if (ScheduledContactActivity.countdownTimer != null) {
                ScheduledContactActivity.countdownTimer.cancel();
            }
            ScheduledContactActivity.countdownTimer = null;
        }
    }
}
