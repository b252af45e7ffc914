package net;

import java.util.LinkedHashSet;
import java.util.Set;

import m9.c0_2;

/**
 * Remembers routes that have failed so they can be avoided.
 */
public final class FailedRouteDatabase {
    /**
     * Insertion order is kept, and a duplicate add is ignored under c0_2's equals and hashCode.
     * Entries leave only through markSuccessful.
     */
    private final Set<c0_2> failedRoutes =
            new LinkedHashSet<c0_2>();

    /** Forgets a recorded failure of {@code failedRoute}. */
    public synchronized void markSuccessful(c0_2 failedRoute) {
        // Removing a route that was never recorded does nothing.
        failedRoutes.remove(failedRoute);
    }

    /** Records a failure connecting to {@code failedRoute}. */
    public synchronized void markFailed(c0_2 failedRoute) {
        failedRoutes.add(failedRoute);
    }

    /** Returns true if {@code route} has been recorded as failed. */
    public synchronized boolean isFailed(c0_2 route) {
        return failedRoutes.contains(route);
    }
}
