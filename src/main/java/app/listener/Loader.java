/*
 * Declares a keyed loader that produces a string asynchronously, with listeners.
 */
package app.listener;

import app.async.AsyncResult;

public interface Loader {

    interface Listener {

    }

    void addListener(Listener listener);

    AsyncResult<String> loadAsync();

    String getKey();

}
