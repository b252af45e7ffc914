/*
 * Drives the main screen in Robolectric through its bottom navigation, toolbar menu and About-tab
 * buttons, and checks the intents each control starts. Every test builds a fresh activity with
 * start(), which also drains the main looper so that posted work has run before any assertion.
 * Remote config defaults are shared process state: releaseAsset sets them before the activity
 * reads them, and resetRemoteConfig empties them after every test so one test's release_asset
 * cannot leak into the next. Tab indexes follow the menu order Men, Women, About, Apps.
 */
package net.brivabex.faketime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.faketime.FakeTimeUtil;
import app.faketime.SourceType;
import app.model.Contact;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import config.UserIdProvider;
import net.brivabex.faketime.contact.ContactCRUDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen, its About and Apps tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The runtime notification permission the activity is expected to request when it starts.
     */
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    @After
    public void resetRemoteConfig() {
        // Empty defaults clear any release_asset an earlier test left on the shared instance.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the activity posted to the main thread during startup, so fragments and
        // lists are in place when the test reads views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Clicks the child at that index of the navigation view: index 1 is Women, 2 is About and 3 is
     * Apps, matching the tab titles checked in StartApp.
     */
    private static void tab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.nav_view)).getChildAt(index).performClick();
    }

    /** The contact names the shown list holds. */
    public static List<String> names(MainActivity activity) {
        ListView list = activity.findViewById(R.id.listViewContacts);
        List<String> names = new ArrayList<>();
        // Reads through the adapter rather than the visible rows, so items scrolled off screen are
        // counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Contact) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void releaseAsset(String value) {
        Map<String, Object> config = new HashMap<>();
        // The key the activity reads its release list from; the value is a JSON array of objects.
        config.put("release_asset", value);
        // Set as defaults on the shared instance, which the activity reads on start or on the next
        // fetchRemoteConfig.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
    }

    @Test
    public void tabsReplaceTheShownFragment() {
        MainActivity activity = start();
        tab(activity, 1);
        // Kept so the test can check by identity that reselecting the current tab does not rebuild
        // the fragment.
        ListView women = activity.findViewById(R.id.listViewContacts);
        tab(activity, 1); // reselecting keeps the list
        assertSame(women, activity.findViewById(R.id.listViewContacts));

        tab(activity, 2);
        // The About fragment has replaced the list fragment, so the list view is gone and the
        // version field shows "1.0".
        assertNull(activity.findViewById(R.id.listViewContacts));
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.softwareVersion)).getText().toString());
        tab(activity, 3);
        assertNull(activity.findViewById(R.id.softwareVersion));
        assertNotNull(activity.findViewById(R.id.buttonMoreApps));
    }

    @Test
    public void addOpensTheEditorInCreateMode() {
        MainActivity activity = start();
        // clickMenuItem returns true only when the activity handled the toolbar item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_add));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactCRUDActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code is passed both as the startActivityForResult code and as an extra on
        // the intent.
        assertEquals(MainApplication.requestCode, started.requestCode);
        assertEquals(MainApplication.requestCode, started.intent.getIntExtra("requestCode", 0));
        Contact contact = (Contact) started.intent.getSerializableExtra(Contact.class.getName());
        assertEquals(SourceType.user, contact.getSource());
        assertEquals("", contact.getName());
        // The new contact's uid is prefixed with the current user id and an underscore, and its
        // name starts empty.
        assertTrue(contact.getUid().startsWith(UserIdProvider.from(activity).getUserId() + "_"));
    }

    @Test
    public void releaseAssetDecidesWhetherSuperStarsShow() {
        // Only the entry with code 536 carries the flag; with "public", all ten bundled contacts
        // are listed on the first tab.
        releaseAsset("[{\"code\":1},{\"code\":536,\"superStar\":\"public\"}]");
        MainActivity activity = start();
        assertTrue(activity.superStarInPublic);
        assertTrue(FakeTimeUtil.isVisible(activity));
        assertEquals(10, names(activity).size());

        tab(activity, 1); // a new list reads the stored visibility
        // Women lists five names in public mode; once the flag turns private, three of them
        // remain.
        assertEquals("[Alia Bhatt, Anya Taylor-Joy, Emma, Loren, Vicky]", names(activity).toString());

        // An entry without a code does not match, so the earlier public value is kept.
        releaseAsset("[{\"superStar\":\"private\"}]"); // unreadable: the flag stays
        activity.fetchRemoteConfig();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.superStarInPublic);

        releaseAsset("[{\"code\":536,\"superStar\":\"private\"}]");
        activity.fetchRemoteConfig();
        // Idling delivers the fetched value to both list fragments, including the first one that
        // Women has replaced.
        ShadowLooper.idleMainLooper(); // the first list, gone from the screen, is told too
        assertFalse(activity.superStarInPublic);
        assertFalse(FakeTimeUtil.isVisible(activity));
        assertEquals("[Emma, Loren, Vicky]", names(activity).toString());
    }

    @Test
    public void notificationChannelAndPermissionRequest() {
        MainActivity activity = start();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(activity.getString(R.string.channel_id)));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // On start, the activity asks for this single permission first.
        assertEquals(POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Built in the same form the framework uses for permission results: the names plus a
        // matching array of results.
        Intent denied = new Intent()  // the answer as the system returns it
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED});
        // This who string routes the result to the activity's permission callback, as the answer
        // to a real permission dialog would be routed.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, 0, denied);
        // A denial makes the activity ask again, so a new request object is recorded.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission()); // asked again

        shadowOf(activity.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        // With the permission granted, a freshly started activity requests nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void aboutTabLinks() {
        MainActivity activity = start();
        tab(activity, 2);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.findUsOnFacebook).performClick();
        // Without the social app installed, the page opens as a plain web address.
        assertEquals("https://social.example/app-page", shadow.getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        // Once that package is installed, the same click opens the page through the app's own URI
        // scheme, which wraps the web address.
        activity.findViewById(R.id.findUsOnFacebook).performClick();
        assertEquals("fb://facewebmodal/f?href=https://social.example/app-page",
                shadow.getNextStartedActivity().getDataString());

        String listing = "market://details?id=net.brivabex.faketime";
        activity.findViewById(R.id.googlePlayStore).performClick();
        // Both the rating dialog's neutral button and cancelling the dialog lead to the store
        // listing, after the looper runs the dialog callbacks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(listing, shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.googlePlayStore).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(listing, shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.emailUs).performClick();
        // The subject and an empty body are URL-encoded into the mailto URI.
        assertEquals("mailto:support@mail.example?subject=FakeTime%20Android&body=",
                shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.shareAppLink).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the page-link string resource.
        assertEquals(activity.getString(R.string.facebook_page), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.more).performClick();
        // More on the About tab and the button on the Apps tab search the store under different
        // publisher names.
        assertEquals("market://search?q=pub:SampleDeveloper&c=apps", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void appsTabOpensTheStoreSearch() {
        MainActivity activity = start();
        tab(activity, 3);
        activity.findViewById(R.id.buttonMoreApps).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:SampleStudio.example&c=apps", intent.getDataString());
    }
}
