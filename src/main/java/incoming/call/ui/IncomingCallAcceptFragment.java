/*
 * Reuses the parent's ringing screen and, after the parent has inflated and wired the view,
 * registers this fragment again as the accept button's click handler.
 */
package incoming.call.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.brivabex.faketime.R;

public class IncomingCallAcceptFragment extends IncomingCallFragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, container, savedInstanceState);
        view.findViewById(R.id.incomingAccept).setOnClickListener(this);
        return view;
    }
}
