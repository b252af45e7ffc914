/*
 * Forwards the tag, message and throwable unchanged to Logger.errorWithThrowable.
 */
package common.util.log;

import app.util.Logger;

public class ErrorLog {

    public static void log(String tag, String msg, Throwable e) {
        Logger.errorWithThrowable(tag, msg, e);
    }
}
