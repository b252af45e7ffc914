package work.scheduling;

import c1.v_2;

import java.util.HashMap;
import java.util.Map;

import x0.i_2;
import x0.p_2;
import work.scheduling.b_2;

/**
 * Keeps one pending runnable per work id and hands it to a runnable scheduler so the work is
 * passed on to the scheduler when its time comes.
 */
public class DelayedWorkTracker {

    /**
     * Tag used in the "Scheduling work" log line.
     */
    static final String TAG = i_2.i("DelayedWorkTracker");

    final b_2 scheduler;
    private final p_2 executor;
    private final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(b_2 scheduler,
                              p_2 executor) {
        this.scheduler = scheduler;
        this.executor = executor;
        pendingRunnables = new HashMap<>();
    }

    /**
     * Schedules work to run in the future.
     *
     * @param workSpec the work to schedule
     */
    public void schedule(final v_2 workSpec) {
        // Remove existing runnables if present
        Runnable existingRunnable = pendingRunnables.remove(workSpec.a);
        if (existingRunnable != null) {
            // Scheduling an id again replaces its earlier runnable, so each id has at most one
            // pending runnable.
            executor.b(existingRunnable);
        }

        // Create a new runnable

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                i_2.e().a(TAG,
                        String.format("Scheduling work %s", workSpec.a));
                scheduler.a(workSpec);
            }
        };

        // The runnable is stored before it is handed on, so cancel can find it by id.
        pendingRunnables.put(workSpec.a, runnable);
        long now = System.currentTimeMillis();

        // Compute a delta of when to run the job
        long delta = workSpec.a() - now;

        // Schedule the future work
        executor.a(delta, runnable);
    }

    /**
     * Cancels pending work.
     *
     * @param workSpecId the id of the work to cancel
     */
    public void cancel(String workSpecId) {
        // An id with nothing pending is ignored.
        Runnable runnable = pendingRunnables.remove(workSpecId);
        if (runnable != null) {
            executor.b(runnable);
        }
    }
}
