/*
 * Hosts each calendar fragment in a plain FragmentActivity and checks its first state. host adds
 * the fragment to the content view and idles the main looper, so the commit and the fragment's
 * view creation have finished before any assertion.
 */
package net.brivabex.faketime.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Calendar;

import net.brivabex.faketime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "t").commit();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void calendarStartsAtFirstOfMonthWithBanner() {
        // Queues one failed load; the fragment's ad load consumes that error.
        InterstitialAd.failNextLoad("no fill");
        FragmentActivity activity = host(new CalendarFragment());
        // The error was consumed, yet the banner below stays visible.
        assertNull(InterstitialAd.takeLoadError()); // the banner's load took it
        Calendar min = Calendar.getInstance();
        // minDate is in milliseconds, and converting it to a Calendar lets the test compare year,
        // month and day.
        min.setTimeInMillis(((CalendarView) activity.findViewById(R.id.calendarView)).getMinDate());
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), min.get(Calendar.YEAR));
        assertEquals(now.get(Calendar.MONTH), min.get(Calendar.MONTH));
        // The earliest date that can be picked is day 1 of the current month.
        assertEquals(1, min.get(Calendar.DAY_OF_MONTH));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void scheduledCallListShowsEmptyText() {
        FragmentActivity activity = host(new ScheduledCallListFragment());
        // The fragment's root is the first child of the content view, and with no calls its first
        // child is the empty-list text.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("No scheduled calls", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
