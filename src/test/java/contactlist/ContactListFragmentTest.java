/*
 * Robolectric tests of the contact list that MainActivity shows from the seeded database. After
 * setup, idleMainLooper runs queued work so the list is filled before it is read. names, taken
 * from MainActivityTest, reads the names on screen. The tests cover row contents, a tap that opens
 * AdLoadingActivity with the contact, the first list and the men tab, and a reload on resume that
 * picks up a contact inserted while the activity was paused.
 */
package contactlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static net.brivabex.faketime.MainActivityTest.names;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.faketime.SourceType;
import app.model.Contact;
import net.brivabex.faketime.AdLoadingActivity;
import net.brivabex.faketime.MainActivity;
import net.brivabex.faketime.R;
import net.brivabex.faketime.persist.room.AppDatabase;

import java.util.Collections;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The contact list in MainActivity: rows, a tap to the splash screen, reload on resume. */
@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    @Test
    public void tapOpensTheSplashScreenWithTheContact() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.listViewContacts);
        // Builds row 0 straight from the adapter, so the test reads its views without a layout
        // pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Emma", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        ImageView avatar = row.findViewById(R.id.imageViewProfile);
        // The avatar of Emma's row is set from the p_emma drawable resource.
        assertEquals(R.drawable.p_emma, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // A tap on row 0 starts AdLoadingActivity with the Contact serialized under its class name
        // as the key.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdLoadingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", ((Contact) intent.getSerializableExtra(Contact.class.getName())).getUid());
    }

    @Test
    public void firstListHidesSuperStarsAndMenTabListsOnlyMen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> first = names(activity); // read unordered
        // Sorting makes the comparison independent of the list order.
        Collections.sort(first);
        assertEquals("[Christian, Emma, Loren, Maverick, Vicky]", first.toString());
        ((ViewGroup) activity.findViewById(R.id.nav_view)).getChildAt(0).performClick();
        // The first tab of nav_view narrows the list to Christian and Maverick, the two men not
        // shown as superstars.
        assertEquals("[Christian, Maverick]", names(activity).toString());
    }

    @Test
    public void resumeShowsAContactSavedMeanwhile() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Pausing before the insert means the list cannot pick up Zoe until the activity is
        // resumed.
        controller.pause();
        Contact zoe = new Contact();
        zoe.setUid("u_2");
        zoe.setName("Zoe");
        zoe.setGender(Contact.Gender.female.toString());
        zoe.setSource(SourceType.user);
        // Written straight through the DAO; the screen is not told about it.
        AppDatabase.getInstance(controller.get()).contactDao().insertAll(zoe);
        assertFalse(names(controller.get()).contains("Zoe"));

        controller.resume();
        // Only resume() brings the new contact onto the screen.
        assertTrue(names(controller.get()).contains("Zoe"));
    }
}
