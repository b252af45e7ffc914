/*
 * Declares a session identified by an id, with callbacks for readiness and status changes.
 */
package app.ads;

@Deprecated
public interface AdSession {
    String getSessionId();

    interface OnReadyListener {

        void onReady(AdSession session);
    }

    interface OnStatusChangedListener {

        void onStatusChanged(AdSession session, String status);
    }
}
