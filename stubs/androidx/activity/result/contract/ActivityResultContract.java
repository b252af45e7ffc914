// Stand-in for androidx ActivityResultContract: how a request for I starts, and how its permission
// results become the output O.
package androidx.activity.result.contract;

import android.app.Activity;

public abstract class ActivityResultContract<I, O> {
    public abstract void start(Activity activity, I input, int requestCode);

    public abstract O parseResult(int[] grantResults);
}
