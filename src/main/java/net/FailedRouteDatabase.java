package net;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

/**
 * Remembers routes that have failed so they can be avoided.
 */
public final class FailedRouteDatabase {
    /**
     * Insertion order is kept, and a duplicate add is ignored under Route's equals and hashCode.
     * Entries leave only through markSuccessful.
     */
    private final Set<Route> failedRoutes =
            new LinkedHashSet<Route>();

    /** Forgets a recorded failure of {@code failedRoute}. */
    public synchronized void markSuccessful(Route failedRoute) {
        // Removing a route that was never recorded does nothing.
        failedRoutes.remove(failedRoute);
    }

    /** Records a failure connecting to {@code failedRoute}. */
    public synchronized void markFailed(Route failedRoute) {
        failedRoutes.add(failedRoute);
    }

    /** Returns true if {@code route} has been recorded as failed. */
    public synchronized boolean isFailed(Route route) {
        return failedRoutes.contains(route);
    }
}
