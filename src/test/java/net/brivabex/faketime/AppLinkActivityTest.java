/*
 * Robolectric tests of AppLinkActivity, fed Intents that the package manager resolves through the
 * manifest's filter. A link whose uid matches a seeded contact starts MissCalledActivity with that
 * contact and the boolean extra "AppLink". A link with an unknown uid, no link at all, or a link
 * to the user host opens the market listing instead. The activity finishes in every case.
 */
package net.brivabex.faketime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** App links open the missed call of their contact, or the store listing. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkActivityTest {
    /**
     * A market: Uri for the app's package.
     */
    private static final String LISTING = "market://details?id=net.brivabex.faketime";

    /** Sends the link as a browser does; the system resolves it through the manifest's filter. */
    private static AppLinkActivity open(String link) {
        // Adds the browsable category so the test only passes if the manifest filter accepts links
        // opened from a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo resolved = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        // Fails if another activity wins. If no filter matches, resolveActivity returns null and
        // reading activityInfo throws.
        assertEquals(AppLinkActivity.class.getName(), resolved.name);
        // Makes the Intent explicit so buildActivity launches the component that was resolved.
        intent.setClassName(resolved.packageName, resolved.name);
        AppLinkActivity activity = Robolectric.buildActivity(AppLinkActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void linkWithKnownUidOpensItsMissedCall() {
        // uid 4 is the seeded Christian.
        AppLinkActivity activity = open("https://links.example/call?uid=4");
        Intent missed = shadowOf(activity).getNextStartedActivity();
        assertEquals(MissCalledActivity.class.getName(), missed.getComponent().getClassName());
        assertEquals("Christian", ((Contact) missed.getSerializableExtra(Contact.class.getName())).getName());
        assertTrue(missed.getBooleanExtra("AppLink", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownUidShowsToastAndOpensStoreListing() {
        // uid 99 is not seeded, so a toast is shown before the listing opens.
        AppLinkActivity activity = open("https://missedcall.asset/?uid=99");
        assertEquals("Contact not found.", ShadowToast.getTextOfLatestToast());
        assertEquals(LISTING, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithoutLinkOpensStoreListing() {
        // Started with no data Uri at all.
        AppLinkActivity activity = Robolectric.buildActivity(AppLinkActivity.class).setup().get();
        assertEquals(LISTING, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userHostOpensStoreListing() {
        AppLinkActivity activity = open("https://missedcall.user/?uid=4");
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals(LISTING, listing.getDataString());
        assertTrue(activity.isFinishing());

        // no store app: the listing fails with a toast and the link screen still closes
        shadowOf(activity.getApplication()).checkActivities(true);
        activity = open("https://missedcall.user/?uid=4");
        assertEquals("google play not installed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
