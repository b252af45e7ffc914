// Stand-in for androidx ActionBarDrawerToggle: the app keeps a field of it but never creates one, and
// there is no drawer indicator here, so it claims no items and has nothing to redraw.
package androidx.appcompat.app;

import android.content.res.Configuration;
import android.view.MenuItem;

public class ActionBarDrawerToggle {
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
