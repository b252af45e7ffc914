// Stand-in for androidx FragmentTransaction: collects adds and replaces and carries them out on commit.
// There is no back stack; tags are not looked up by the app.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerId, Fragment fragment, String tag) {
        ops.add(() -> manager.add(containerId, fragment));
        return this;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        return add(containerId, fragment, null);
    }

    /** Removes the container's fragments, then adds this one. */
    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        ops.add(() -> {
            manager.removeAll(containerId);
            manager.add(containerId, fragment);
        });
        return this;
    }

    public void commit() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
    }
}
