// Stand-in for androidx Fragment: a piece of screen with its own lifecycle, run by FragmentManager
// under the names the app calls (E arguments, z activity, C0 create, Y0 resume, I0 destroy, L1 set arguments).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    Bundle arguments;
    View view;
    int fragmentId;
    int containerId;
    boolean resumed;
    boolean hasMenu;

    /** Creates the fragment of that class name through its public no-arg constructor. */
    public static Fragment instantiate(Context context, String className) {
        try {
            return (Fragment) Class.forName(className, true, context.getClassLoader()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public void L1(Bundle args) {
        setArguments(args);
    }

    public Bundle E() {
        return arguments;
    }

    /** The host activity; null before attach and after detach. */
    public FragmentActivity getActivity() {
        return activity;
    }

    public FragmentActivity z() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /** A fragment with a menu gets the host's options items in onOptionsItemSelected. */
    public void setHasOptionsMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    public void onAttach(Activity activity) {
    }

    /** Create step; calls onCreate. */
    public void C0(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /** Resume. */
    public void Y0() {
    }

    /** Destroy. */
    public void I0() {
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
