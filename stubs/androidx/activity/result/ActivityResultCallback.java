// Stand-in for androidx ActivityResultCallback: receives the output of a launched request.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
