/*
 * Inflates the Apps tab layout and wires its single more-apps button to
 * PlayStoreLinks.openPlayStoreSearch, passing the hosting activity.
 */
package app.styleable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.PlayStoreLinks;
import net.brivabex.faketime.R;

/**
 * The Apps tab: one button that opens the developer's apps in the store.
 */
public class AppAdsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_app_ads, container, false);
        view.findViewById(R.id.buttonMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read when the click happens, so the activity hosting the
                // fragment at that moment is passed.
                PlayStoreLinks.openPlayStoreSearch(getActivity());
            }
        });
        return view;
    }
}
