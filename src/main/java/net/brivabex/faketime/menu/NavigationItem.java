package net.brivabex.faketime.menu;

import android.graphics.drawable.Drawable;

/**
 * One drawer menu row: an icon (may be null) and a title.
 */
public class NavigationItem {
    final Drawable icon;
    final String title;

    public NavigationItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
