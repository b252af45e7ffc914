// Stand-in for androidx DrawerLayout: a FrameLayout whose drawer views are closed by hiding them.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** closeDrawer */
    public void a(View drawerView) {
        drawerView.setVisibility(View.GONE);
    }
}
