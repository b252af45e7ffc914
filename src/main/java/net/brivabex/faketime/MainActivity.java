/*
 * Hosts the main screen: a bottom navigation bar swaps contact lists split by gender, an about
 * page and an app-ads page into one fragment container. onCreate runs startup work in a fixed
 * order: remote config fetch, messaging setup, notification channel and permission, a screen-view
 * event, and ad loading. When the remote config fetch completes, the "release_asset" value decides
 * the superStarInPublic flag. That flag is saved through FakeTimeUtil.setVisible and pushed to
 * every ContactListener registered through addListener. The options menu and openContactEditor
 * start ContactCRUDActivity with a fresh user-sourced contact.
 */
package net.brivabex.faketime;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.faketime.FakeTimeUtil;
import app.faketime.SourceType;
import app.util.Logger;

import ads.InterstitialHelper;

import config.AppBuild;
import config.UserIdProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.brivabex.faketime.contact.ContactCRUDActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import host.FakeTimeHost;

import app.styleable.AboutFragment;
import app.styleable.AppAdsFragment;

import contactlist.ContactListFragment;
import contactlist.ContactListener;

import app.model.Contact;

public class MainActivity extends AppCompatActivity implements FakeTimeHost, NavigationDrawerFragment.NavigationDrawerCallbacks {

    private FirebaseRemoteConfig remoteConfig;
    /**
     * Created lazily by addListener and read by notifyListenersSuperStar; it stays null until the
     * first listener registers.
     */
    private List<ContactListener> listeners;

    /**
     * Starts false and is only changed when a "release_asset" entry with code 536 is parsed;
     * otherwise it keeps its previous value across fetches.
     */
    public boolean superStarInPublic = false;
    private final ActivityResultLauncher<String> permissionLauncher;

    public MainActivity() {
        // registerForActivityResult must run before the activity is started, so the launcher is
        // created in the constructor instead of in requestNotificationPermission.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> onNotificationPermissionResult(granted));
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android O; creating a channel with an existing id
        // again does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id), name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private static void logFcmToken(String tag, Task<String> task) {
        // A failed token task is logged with its exception and nothing else is done; the token is
        // only logged, never stored.
        if (!task.isSuccessful()) {
            Logger.warnWithThrowable(tag, "Fetching FCM registration token failed", task.getException());
            return;
        }

        String token = task.getResult();

        Logger.debug(tag, "FCM Registration token: " + token);
    }

    private void onNotificationPermissionResult(Boolean granted) {
        // A denial calls requestNotificationPermission again, which launches the system prompt
        // again while the permission is still not granted.
        if (!granted) {
            requestNotificationPermission();
        }
    }

    private void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> logFcmToken("FAKETIME:NOTI", task));
    }

    public void addListener(ContactListener listener) {
        // Listeners are compared with contains (equals), so adding the same listener twice leaves
        // one entry and it is notified once.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void initAds(){
        // The initialization callback is empty; the interstitial is created and loaded right away,
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener(){
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final InterstitialHelper interstitialAd = new InterstitialHelper(this, getString(R.string.ads_unit_ID),null);
        // Devices listed in R.array.ads_test_devices are given test ads by the helper.
        interstitialAd.setTestDevices(getResources().getStringArray(R.array.ads_test_devices));
        interstitialAd.loadAd();
    }

    void fetchRemoteConfig() {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // An APP_OPEN event is logged each time this runs, which happens once per onCreate.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);

            remoteConfig = FirebaseRemoteConfig.getInstance();
            // MainApplication.buildType is the constant release, so the one-hour minimum fetch
            // interval is only set in non-release builds.
            if (!MainApplication.buildType.equals(AppBuild.BuildType.release)) {
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
                remoteConfig.setConfigSettingsAsync(configSettings);
            }
            // The listener is tied to this activity, so it is dropped if the activity stops first;
            // when it runs, onRemoteConfigFetched is called on success and on failure, using
            // whatever values are active.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>(){

                @Override
                public void onComplete(Task<Boolean> task) {
                    String msg = "FirebaseConfig fetch failed";
                    if(task.isSuccessful()) {
                        msg = "FirebaseConfig params updated: " + task.getResult();
                    }
                    Logger.debug("FAKETIME", msg);
                    onRemoteConfigFetched();
                }
            });
        }catch(Exception e){
            Logger.errorWithThrowable("FAKETIME", "fetch remote config error", e);
        }
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {

            // Tapping the item already shown does nothing. selectedItemId starts at 0, so the
            // first tap on any item replaces the initial list.
            if (selectedItemId == menuItem.getItemId())
                return true;

            Bundle bundle = new Bundle();
            Fragment fragment = null;
            FragmentManager fragmentManager = getSupportFragmentManager();
            switch (menuItem.getItemId()) {
                case R.id.navigation_contact_men:
                    // Both contact tabs use the same ContactListFragment; only the "gender"
                    // argument, the Gender enum's toString, differs.
                    bundle.putString("gender", Contact.Gender.male.toString());
                    fragment = new ContactListFragment();
                    fragment.setArguments(bundle);
                    break;

                case R.id.navigation_contact_women:
                    bundle.putString("gender", Contact.Gender.female.toString());
                    fragment = new ContactListFragment();
                    fragment.setArguments(bundle);
                    break;

                case R.id.navigation_about:
                    fragment = new AboutFragment();
                    break;

                case R.id.navigation_appads:
                    fragment = new AppAdsFragment();
                    break;
            }

            // replace uses the same container and tag that onCreate used for add, so the previous
            // fragment is removed.
            fragmentManager.beginTransaction()
                    .replace(R.id.fragmentMain, fragment, "fragmentMain")
                    .commit();

            selectedItemId = menuItem.getItemId();
            return true;
        }
    };

    int selectedItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigationView = findViewById(R.id.nav_view);

        // Navigation changes go through navigationListener, which records the chosen id in
        // selectedItemId.
        navigationView.setOnNavigationItemSelectedListener(navigationListener);

        // The first screen is a ContactListFragment added without a "gender" argument.
        Fragment fragment = new ContactListFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentMain, fragment, "fragmentMain")
                .commit();
        // The remote config fetch starts first; its result is handled asynchronously in
        // onRemoteConfigFetched, after the calls below have run.
        fetchRemoteConfig();
        enableMessagingAutoInit();
        fetchFcmToken();
        createNotificationChannel();
        requestNotificationPermission();
        logScreenView();
        initAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The add action opens the editor with a blank contact; other items fall back to the
        // default handling.
        if (id == R.id.action_add) {
            openContactEditor();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The result is only logged.
            case MainApplication.requestCode:
                // An empty grantResults array, which happens when a request is cancelled, is
                // logged as "permission denied".
                Logger.debug ("FAKETIME", (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        ? "permission granted" : "permission denied"));
                break;
        }
    }

    void onRemoteConfigFetched(){
        Logger.debug ("FAKETIME", "onFirebaseCompleted");

        // The keys are copied into a TreeSet so they are logged in sorted order.
        Set<String> fbKeys = remoteConfig.getAll().keySet();
        Set<String> keys = new TreeSet<>();
        for(String key : fbKeys) {
            keys.add(key);
        }
        Logger.debug("FAKETIME", "Firebase keys " + keys);
        for(String key : keys){
            String value = remoteConfig.getValue(key).asString();
            Logger.info("FAKETIME", "Firebase " + key + ": " + value);
            // The "release_asset" value must be a JSON array of objects with an int "code". For
            // example, [{"code":536,"superStar":"public"}] sets the flag to true, while "private"
            // in that entry sets it to false.
            if("release_asset".equals(key)) {
                try {
                    JSONArray values = new JSONArray(value);
                    for (int i = 0; i < values.length(); i++) {
                        JSONObject jsonValue = values.getJSONObject(i);
                        int code = jsonValue.getInt("code");
                        if (536 == code) {
                            String scope = jsonValue.getString("superStar");
                            superStarInPublic = "public".equals(scope);
                            // Only the first entry with code 536 counts. If none has that code,
                            // the flag keeps its previous value.
                            break;
                        }
                    }
                    Logger.debug("FAKETIME", "Firebase code 536 isSuperStarInPublic == " + superStarInPublic);
                } catch (Exception e) {
                    Logger.errorWithThrowable("FAKETIME", "Firebase parsing release_asset value", e);
                }
            }
        }

        // The flag is both saved through FakeTimeUtil and pushed to live listeners, so lists shown
        // later and lists already on screen see the same value.
        FakeTimeUtil.setVisible(this, superStarInPublic);

        notifyListenersSuperStar(superStarInPublic);
    }

    @Override
    public boolean isWithinStartupPeriod(){
        // The answer comes from MainApplication, which measures from its own start time.
        return ((MainApplication) getApplication()).isWithinStartupPeriod();
    }

    void notifyListenersSuperStar(boolean superStar) {
        // Does nothing until some fragment has called addListener.
        if(listeners != null) {
            for (ContactListener listener : listeners) {
                listener.onSuperStarChanged(superStar);
            }
        }
    }

    public void openContactEditor() {
        Contact contact = new Contact();
        // The uid is the user id, an underscore and the current millisecond time, for example
        // "u42_1234567890123", so contacts created by the same user get distinct ids.
        contact.setUid(UserIdProvider.from(this).getUserId() + "_"  + System.currentTimeMillis());
        contact.setName("");
        contact.setNumber("");
        contact.setSource(SourceType.user);
        contact.setCreated(System.currentTimeMillis());
        Intent intent = new Intent(this, ContactCRUDActivity.class);
        intent.putExtra(Contact.class.getName(), contact);
        // The request code is also passed as an extra, so the editor can read it without access to
        // the result request.
        intent.putExtra("requestCode", MainApplication.requestCode);

        startActivityForResult(intent, MainApplication.requestCode);

        // Called after startActivityForResult, so the push-up animation applies to this
        // transition.
        this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Opens a mail app on a mailto link, as ContactCRUDActivity.sendReportEmail does.
     */
    public void sendEmail(String subject, String body) {
        try {
            Intent email = new Intent(Intent.ACTION_VIEW);
            // Subject and body are URI-encoded, so spaces, "&" or "=" in them cannot break the
            // mailto query.
            email.setData(Uri.parse("mailto:support@mail.example?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body)));
            startActivity(email);
        } catch (Exception e) {
            // Failures, such as no app being able to handle the mailto intent, are only logged.
            Logger.errorWithThrowable("FAKETIME", "open email", e);
        }
    }

    /**
     * The drawer list (R.array.nav_drawer_main) is empty in this version, so a selection is only
     * logged.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        Logger.debug("FAKETIME", "navigation drawer item " + position);
    }

    public void enableMessagingAutoInit() {
        // Turns on automatic registration for Firebase messaging on each launch; fetchFcmToken is
        // called right after this in onCreate.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    void logScreenView(){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // The screen name comes from a string resource, so every launch logs the same name.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(R.string.analytic_screen_main));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
