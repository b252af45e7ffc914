// Stand-in for androidx DrawerLayout: the app keeps a field of it but never creates one, so closing a
// drawer has nothing to do.
package androidx.drawerlayout.widget;

import android.view.View;

public class DrawerLayout {
    public void closeDrawer(View drawerView) {
    }
}
