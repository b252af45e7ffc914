/*
 * Shows a long toast on the countdown task's activity after the call screen fails to start; it is
 * run on the main thread.
 */
package net.brivabex.faketime;

import android.widget.Toast;

class FailureToast implements Runnable {
    final CountdownTask task;

    FailureToast(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, "Can't start fake call, please try again.", Toast.LENGTH_LONG).show();
    }
}
