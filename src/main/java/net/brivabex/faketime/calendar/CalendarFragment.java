/*
 * Builds a view with a calendar that cannot go back before the first day of the current month. It
 * also holds an ad banner, loaded with test-device ids taken from the resources.
 */
package net.brivabex.faketime.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import ads.BannerHelper;

import net.brivabex.faketime.R;

public class CalendarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_calendar, container, false);
        CalendarView calendarView = root.findViewById(R.id.calendarView);
        Calendar cal = Calendar.getInstance();
        // Only the day is changed, so the minimum date is the 1st of this month at the current
        // time of day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        calendarView.setMinDate(cal.getTimeInMillis());
        // Ads
        AdView adView = root.findViewById(R.id.adView);
        BannerHelper bannerHelper = new BannerHelper(getActivity(), null);
        bannerHelper.setTestDevices(getResources().getStringArray(R.array.ads_test_devices));
        bannerHelper.loadBanner(adView, -1);
        return root;
    }
}
