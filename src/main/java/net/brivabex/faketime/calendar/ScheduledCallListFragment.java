/*
 * Only inflates the scheduled-call list layout, without attaching it to the container, because the
 * fragment manager adds the returned view itself.
 */
package net.brivabex.faketime.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.brivabex.faketime.R;

public class ScheduledCallListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scheduled_calllist, container, false);
    }
}
