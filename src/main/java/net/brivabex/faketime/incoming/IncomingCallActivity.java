/*
 * Shows the incoming-call screen for a contact passed in the launching intent, choosing one of two
 * incoming-call fragments by call type and by the contact's call theme. onCreate reads the call
 * type and contact, resolves the theme through MainApplication, builds the fragment with
 * createCallFragment and adds it to the calling frame. After that it logs analytics events and
 * lets the window appear over the lock screen. The contact field is filled in onCreate before
 * createCallFragment and trackScreenView read it.
 */
package net.brivabex.faketime.incoming;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.brivabex.faketime.MainApplication;
import net.brivabex.faketime.R;

import incoming.call.ui.IncomingCallFragment;
import incoming.call.ui.IncomingCallAcceptFragment;
import model.CallTheme;
import app.model.Contact;
import app.util.Logger;

public class IncomingCallActivity extends FragmentActivity {
    private Contact contact;
    private Fragment currentFragment;

    /**
     * Packs the contact, the theme and the call type into the fragment's arguments under the
     * class-name keys and "FakeCallType", then adds a "layout" int taken from the theme. A "voice"
     * call uses IncomingCallFragment with voiceLayout. A "video" call uses videoLayout, and the
     * fragment class depends on the theme name: for "Messenger" it is IncomingCallFragment, and
     * for any other name it is IncomingCallAcceptFragment.
     */
    private Fragment createCallFragment(CallTheme theme, String callType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Contact.class.getName(), this.contact);
        bundle.putSerializable(CallTheme.class.getName(), theme);
        bundle.putSerializable("FakeCallType", callType);
        Fragment fragment;

        String layoutKey = "layout";

        // A switch on a String throws NullPointerException when callType is null, so the intent
        // must carry a "FakeCallType" extra.
        switch (callType) {
            case "voice":
                fragment = Fragment.instantiate(this, IncomingCallFragment.class.getName());
                bundle.putInt(layoutKey, theme.voiceLayout);
                break;
            case "video":
                String themeName = theme.themeName;
                // These themes show video calls with the voice call screen
                if (themeName.equals("Android") || themeName.equals("Messenger")) {
                    fragment = Fragment.instantiate(this, IncomingCallFragment.class.getName());
                } else {
                    fragment = Fragment.instantiate(this, IncomingCallAcceptFragment.class.getName());
                }

                bundle.putInt(layoutKey, theme.videoLayout);
                break;
            default:
                fragment = null;
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Logs two analytics events. The first is a screen view named by the incoming-call string
     * resource, and the second is a content selection whose item name is the contact's theme app.
     */
    void trackScreenView() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(R.string.analytic_screen_call_incoming));
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        Bundle contentBundle = new Bundle();
        contentBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.contact.getThemeApp());

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, contentBundle);
    }

    // Back is disabled while the call screen is shown
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_calling_screen);
        String callType = getIntent().getStringExtra("FakeCallType");
        Logger.debug("FAKETIME", "Calling type " + callType);
        // The contact is read under the Contact class-name key, and createCallFragment uses the
        // same key when it passes the contact on to the fragment.
        this.contact = (Contact) getIntent().getExtras().getSerializable(Contact.class.getName());

        MainApplication mainApplication = (MainApplication) getApplication();
        // The theme is looked up from the contact. The fragment is added only on creation and is
        // kept in currentFragment.
        this.currentFragment = createCallFragment(mainApplication.findThemeForContact(this.contact), callType);
        getSupportFragmentManager().beginTransaction().add(R.id.frameCallingScreen, this.currentFragment).commit();
        trackScreenView();
        // Show over the lock screen and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
