/*
 * Robolectric tests of static UI helpers: duration formatting, sharing the Play Store link,
 * opening a Facebook page, and filtering permissions and asking for them. Each test runs on a
 * plain Activity built in setUp, and started intents are read from that activity's shadow.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import net.brivabex.faketime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume so it can start other
        // activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void formatDurationPadsSecondsAndClampsNegative() {
        // 125 seconds is 2 minutes and 5 seconds, padded to "2:05". -3 is clamped to "0:00". 3700
        // seconds gives "61:40" because minutes are never carried into hours.
        assertEquals("2:05", TimeFormatter.formatDuration(125));
        assertEquals("0:00", TimeFormatter.formatDuration(-3));
        assertEquals("61:40", TimeFormatter.formatDuration(3700));
    }

    @Test
    public void sharePlayStoreLinkSendsTheListing() {
        // Starts an ACTION_SEND whose text is the https listing for the app's package.
        PlayStoreLinks.sharePlayStoreLink(activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=net.brivabex.faketime",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookPageUsesAppOnlyWhenInstalled() {
        // Without the Facebook package installed, the plain https page Uri is opened.
        FacebookLauncher.openFacebookPage(activity, "page1");
        assertEquals("https://www.facebook.com/page1", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(fb);
        FacebookLauncher.openFacebookPage(activity, "page1");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/page1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void permissionDialogAsksOnlyForDenied() {
        // Only CAMERA is granted, so RECORD_AUDIO stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // With nothing denied, getDeniedPermissions returns null rather than an empty array.
        assertNull(PermissionHelper.getDeniedPermissions(activity, Manifest.permission.CAMERA));
        PermissionHelper.requestPermissionsWithDialog(activity, new String[]{Manifest.permission.CAMERA},
                R.layout.fragment_permission_camera);
        // The request for an already granted permission shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                PermissionHelper.getDeniedPermissions(activity, both));
    }
}
