// Stand-in for the obfuscated Google Play services task that n6.a_2.a(Intent) returns (its name is
// not in the app's code): a task finished with a result (it never fails), whose success listener
// runs on the main looper.
package l4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class j_2<T> {
    private final T result;

    public j_2(T result) {
        this.result = result;
    }

    /** Success listener. */
    public j_2<T> g(Activity activity, f_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.b(result));
        return this;
    }

    /** Failure listener. */
    public j_2<T> e(Activity activity, e_2 listener) {
        return this;
    }
}
