// Stand-in for the obfuscated Google Play services task that n6.a_2.a(Intent) returns (its name is
// not in the app's code): a finished task whose listeners run on the main looper.
package l4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class j_2<T> {
    private final T result;
    private final Exception exception;

    public j_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Success listener. */
    public j_2<T> g(Activity activity, f_2<T> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.b(result));
        }
        return this;
    }

    /** Failure listener. */
    public j_2<T> e(Activity activity, e_2 listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.d(exception));
        }
        return this;
    }
}
