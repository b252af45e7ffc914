// Stand-in for androidx FragmentActivity: an activity with a FragmentManager. It creates the fragment of
// each <fragment android:name android:id> tag in the layouts it inflates, and passes lifecycle,
// options items and configuration changes on to its fragments.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /** The activity is the window inflater's private factory, so fragment tags land here. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        Fragment fragment = Fragment.instantiate(this, attrs.getAttributeValue(ANDROID_NS, "name"));
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID);
        View view = fragmentManager.create(fragment, id, parent instanceof ViewGroup ? (ViewGroup) parent : null);
        view.setId(id);
        fragmentManager.resume(fragment);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragmentManager.dispatchPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentManager.dispatchDestroy();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item)
                || featureId == Window.FEATURE_OPTIONS_PANEL && fragmentManager.dispatchOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragmentManager.dispatchConfigurationChanged(newConfig);
    }
}
