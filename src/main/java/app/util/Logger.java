/*
 * Static wrapper over android.util.Log in which every method does nothing unless the shared
 * enabled flag has been set through setEnabled.
 */
package app.util;

import android.content.Context;
import android.util.Log;

public class Logger {
    /**
     * Starts false, so nothing is logged until setEnabled succeeds from the matching package.
     */
    static boolean enabled;

    // Logging can only be switched on for the app's own package
    public static void setEnabled(Context context, boolean enabled) {
        // For any other package the flag keeps its previous value, and this notice is written
        // whatever the flag is.
        if (!context.getPackageName().startsWith("example.samplestudio")){
            Log.i("LOG", "print log not set");
            return;
        }

        Logger.enabled = enabled;
    }


    public static void debug(String tag, String msg){
        if (enabled) Log.d(tag, msg);
    }


    public static void debugWithThrowable(String tag, String msg, Throwable e){
        if (enabled)  Log.d(tag, msg, e);
    }


    public static void warnWithThrowable(String tag, String msg, Throwable e){
        if (enabled)  Log.w(tag, msg, e);
    }


    public static void errorWithThrowable(String tag, String msg, Throwable e){
        if (enabled) Log.e(tag, msg, e);
    }


    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }



    /**
     * Returns the empty string while disabled, so callers then get no trace text.
     */
    public static String getStackTrace(Throwable e) {
        if (enabled)
        return Log.getStackTraceString(e);
        else return "";
    }



    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

}
