/*
 * Opens a missed-call screen for a contact named in an incoming link, or the app's store listing
 * otherwise. onCreate starts an asynchronous dynamic-link fetch whose result is only logged, and
 * handles the intent's data URI straight away. handleDeepLink looks up the contact by its "uid"
 * query parameter for two known hosts; a match starts MissCalledActivity, and a miss shows a toast
 * and falls through to the store listing. Each path through handleDeepLink finishes the activity.
 */
package net.brivabex.faketime;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Contact;
import app.util.Logger;
import app.util.PlayStoreLinks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import net.brivabex.faketime.persist.room.AppDatabase;

public class AppLinkActivity extends AppCompatActivity {
    static String logTag = "FAKETIMEAPP_LINK";

    void fetchDynamicLink(){
        Logger.debug(logTag, "getDynamicLink...");
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // result may be null
                        Logger.debug(logTag, "onSuccess DynamicLink");
                        Uri deepLink = null;
                        // The fetch succeeds with null when the intent carries no dynamic link;
                        // then nothing is logged beyond the first line.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();

                            logUriDetails(deepLink);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.warnWithThrowable(logTag, "getDynamicLink:onFailure", e);
                    }
                });
    }

    void handleDeepLink(Uri deepLink){
        // No link, or one without a host, opens the store listing as an unknown host does.
        if (deepLink == null || deepLink.getEncodedAuthority() == null) {
            openStoreListingAndFinish();
            return;
        }
        logUriDetails(deepLink);
        // The authority is compared as an exact string, so for example "links.example:443" matches
        // no case and goes to the store listing.
        switch (deepLink.getEncodedAuthority()){
            case "links.example":
            case "missedcall.asset":
                // Returns the decoded value, or null when the link has no uid parameter.
                String uid = deepLink.getQueryParameter("uid");
                Contact contact = AppDatabase.getInstance(this).contactDao().getById(uid);
                Logger.debug(logTag, "APP_LINK uid "+uid + " == "+ contact);
                if (contact != null) {
                    Intent missCall = new Intent(AppLinkActivity.this, MissCalledActivity.class);
                    missCall.putExtra(Contact.class.getName(), contact);
                    // Boolean extra set only on this path, alongside the contact under its
                    // class-name key.
                    missCall.putExtra("AppLink", true);
                    startActivity(missCall);
                    finish();
                    // Leaving the switch here skips the toast and the store listing.
                    break;
                }
                Toast.makeText(this, getString(R.string.alert_not_found_asset), Toast.LENGTH_LONG).show();
                // falls through to open the store listing
            case "missedcall.user":
            // A "missedcall.user" link is handled like an unknown host.
            default:
                openStoreListingAndFinish();
        }

    }

    void openStoreListingAndFinish(){
        // Opens the listing for this fixed package name, then finishes so Back does not return to
        // this screen.
        PlayStoreLinks.openPlayStoreListing(this, "net.brivabex.faketime");
        finish();
    }

    /**
     * Callers pass a non-null URI; each line logs one part of it for debugging link parsing.
     */
    void logUriDetails(Uri deepLink){
        Logger.debug(logTag, "data/uri " + deepLink);
        Logger.debug(logTag, "EncodedPath "+deepLink.getEncodedPath());
        Logger.debug(logTag, "EncodedSchemeSpecificPart "+deepLink.getEncodedSchemeSpecificPart());
        Logger.debug(logTag, "Path "+deepLink.getPath());
        Logger.debug(logTag, "EncodedFragment "+deepLink.getEncodedFragment());
        Logger.debug(logTag, "PathSegments "+deepLink.getPathSegments());
        Logger.debug(logTag, "EncodedAuthority "+deepLink.getEncodedAuthority());
        Logger.debug(logTag, "EncodedQuery "+deepLink.getEncodedQuery());
        Logger.debug(logTag, "LastPathSegment "+deepLink.getLastPathSegment());
        Logger.debug(logTag, "QueryParameter "+deepLink.getQueryParameter("uid"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applink);

        Intent intent = getIntent();
        fetchDynamicLink();

        // May be null when the activity is started without a URI, which leads to the store
        // listing.
        Uri deepLink = intent.getData();
        Logger.debug(logTag, "direct call onDeepLinkReady(..)");
        handleDeepLink(deepLink);
    }

}
