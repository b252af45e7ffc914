package work.scheduling;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one pending runnable per work id and hands it to a runnable scheduler so the work is
 * passed on to the scheduler when its time comes.
 */
public class DelayedWorkTracker {

    /**
     * Tag used in the "Scheduling work" log line.
     */
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final GreedyScheduler scheduler;
    private final RunnableScheduler executor;
    private final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(GreedyScheduler scheduler,
                              RunnableScheduler executor) {
        this.scheduler = scheduler;
        this.executor = executor;
        pendingRunnables = new HashMap<>();
    }

    /**
     * Schedules work to run in the future.
     *
     * @param workSpec the work to schedule
     */
    public void schedule(final WorkSpec workSpec) {
        // Remove existing runnables if present
        Runnable existingRunnable = pendingRunnables.remove(workSpec.id);
        if (existingRunnable != null) {
            // Scheduling an id again replaces its earlier runnable, so each id has at most one
            // pending runnable.
            executor.cancel(existingRunnable);
        }

        // Create a new runnable

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG,
                        String.format("Scheduling work %s", workSpec.id));
                scheduler.schedule(workSpec);
            }
        };

        // The runnable is stored before it is handed on, so cancel can find it by id.
        pendingRunnables.put(workSpec.id, runnable);
        long now = System.currentTimeMillis();

        // Compute a delta of when to run the job
        long delta = workSpec.calculateNextRunTime() - now;

        // Schedule the future work
        executor.scheduleWithDelay(delta, runnable);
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
            executor.cancel(runnable);
        }
    }
}
