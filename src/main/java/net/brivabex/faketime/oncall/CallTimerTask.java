/*
 * A timer task counts the seconds of a call and shows each new total in the given text view,
 * updating it on that view's UI thread.
 */
package net.brivabex.faketime.oncall;

import android.widget.TextView;

import java.util.TimerTask;

import app.util.TimeFormatter;

public class CallTimerTask extends TimerTask {
    int elapsedSeconds;
    TextView timeView;

    CallTimerTask(TextView textView) {
        this.timeView = textView;
        this.elapsedSeconds = 0;
    }

    @Override
    public void run() {
        this.timeView.post(new Runnable() {
            @Override
            public void run() {
                // The counter is incremented before formatting, so the first tick, which runs at
                // once, shows one second.
                timeView.setText(TimeFormatter.formatDuration(++elapsedSeconds));
            }
        });
    }
}
