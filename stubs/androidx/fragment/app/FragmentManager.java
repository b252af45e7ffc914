// Stand-in for androidx FragmentManager: keeps an activity's fragments and runs their lifecycle
// along with the activity's. Transactions are carried out at once on commit.
package androidx.fragment.app;

import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The latest fragment with that id: the container id, or the android:id of a fragment tag. */
    public Fragment findFragmentById(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).fragmentId == id) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Attaches and creates the fragment and makes its view (not yet added to the container). */
    View create(Fragment fragment, int id, ViewGroup container) {
        fragment.fragmentId = id;
        fragment.containerId = container == null ? View.NO_ID : container.getId();
        fragment.activity = activity;
        fragments.add(fragment);
        fragment.onAttach(activity);
        // Saved state is always null here, even after a restore, unlike androidx, which passes the
        // saved bundle to onCreate, onCreateView and onActivityCreated.
        fragment.onCreate(null);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        fragment.onActivityCreated(null);
        return fragment.view;
    }

    void add(int containerId, Fragment fragment) {
        ViewGroup container = activity.findViewById(containerId);
        View view = create(fragment, containerId, container);
        if (view != null) {
            container.addView(view);
        }
        resume(fragment);
    }

    void removeAll(int containerId) {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (fragment.containerId == containerId) {
                remove(fragment);
            }
        }
    }

    void resume(Fragment fragment) {
        if (resumed && !fragment.resumed) {
            fragment.resumed = true;
            fragment.onResume();
        }
    }

    /**
     * Pausing only clears the flag, unlike androidx FragmentManager, which also calls the
     * fragment's onPause; this stub has no such callback.
     */
    private void pause(Fragment fragment) {
        if (fragment.resumed) {
            fragment.resumed = false;
        }
    }

    private void remove(Fragment fragment) {
        pause(fragment);
        if (fragment.view != null && fragment.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
        }
        fragment.onDestroy();
        fragment.onDetach();
        fragment.activity = null;
        fragments.remove(fragment);
    }

    void dispatchResume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            resume(fragment);
        }
    }

    void dispatchPause() {
        resumed = false;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            pause(fragment);
        }
    }

    void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            remove(fragment);
        }
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (fragment.hasMenu && fragment.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onConfigurationChanged(newConfig);
        }
    }
}
