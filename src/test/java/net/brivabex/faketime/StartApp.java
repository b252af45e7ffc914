/*
 * Launches the main activity and prints its tab titles and listed contact names to standard
 * output, as a quick smoke check of the full startup path. With no release config set, the first
 * tab lists five contacts, one of them Emma. The name list comes from the same helper
 * MainActivityTest uses, so both read the adapter in the same way.
 */
package net.brivabex.faketime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as Android would (manifest application, launcher activity) and prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void showsMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> tabs = new ArrayList<>();
        // Titles come from the navigation menu items rather than the views, so the order is the
        // menu's order.
        for (int i = 0; i < menu.size(); i++) tabs.add(menu.getItem(i).getTitle().toString());
        List<String> names = MainActivityTest.names(activity);
        System.out.println("Main screen tabs: " + tabs);
        System.out.println("Contacts listed: " + names);

        assertEquals("[Men, Women, About, Apps]", tabs.toString());
        assertEquals(5, names.size());
        assertTrue(names.contains("Emma"));
    }
}
