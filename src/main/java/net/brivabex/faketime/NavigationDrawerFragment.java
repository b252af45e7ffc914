/*
 * Builds the navigation drawer's menu from the nav_drawer_main string array and tracks which entry
 * is selected, saving and restoring that index across recreation. The host activity must implement
 * NavigationDrawerCallbacks: onAttach stores it, onActivityCreated restores the position and calls
 * selectItem, and selectItem reports every choice to the host. Footer buttons share one click
 * handler that opens a social page, the store listing, the developer's apps, a share sheet or an
 * email. Drawer and toggle work is skipped wherever those fields are null.
 */
package net.brivabex.faketime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import common.util.log.ErrorLog;

import net.brivabex.faketime.menu.NavigationAdapter;
import net.brivabex.faketime.menu.NavigationItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onAttach and cleared in onDetach, so selectItem must check for null before notifying
	 * the host.
	 */
	private NavigationDrawerCallbacks callbacks;
    private ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private View fragmentContainerView;
    private ListView drawerListView;
    
    /**
     * Index into the nav_drawer_main entries, kept in the saved state under
     * "selected_navigation_drawer_position"; defaults to 0, so the first entry is chosen on a
     * fresh start.
     */
    private int currentSelectedPosition = 0;

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference stops a detached fragment from holding the activity or sending it
		// selection events.
		callbacks = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);
		drawerListView = view.findViewById(R.id.listView);
		drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectItem(position);
				}
			});
		
		List<NavigationItem> items = new ArrayList<NavigationItem>();
		
		String[] stringArray = getResources().getStringArray(R.array.nav_drawer_main);
		// menu entries have no icons
		Drawable[] iconArray = new Drawable[stringArray.length];
		
		// iconArray is freshly allocated, so each element is null and every item is built with no
		// icon, paired with the label at the same index.
		for(int i=0;i<stringArray.length;i++){
			items.add(new NavigationItem(iconArray[i], stringArray[i]));
		}
		
		NavigationAdapter adapter = new NavigationAdapter(getActivity(), drawerListView);
		adapter.setItemLayout(R.layout.item_menu);
		adapter.setNormalColor(getResources().getColor(R.color.navigation_drawer_bg));
		// Normal and selected use the same colour, so the checked row gets no colour highlight
		// from the adapter.
		adapter.setSelectedColor(getResources().getColor(R.color.navigation_drawer_bg));
		adapter.setItems(items);
		drawerListView.setAdapter(adapter);
		drawerListView.setItemChecked(currentSelectedPosition, true);
		
		//setup bottom menu

		try {
			// Looks up this app's own package to show its version name; any failure is logged and
			// the text view keeps its layout value.
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0);
			((TextView) view.findViewById(R.id.softwareVersion)).setText(packageInfo.versionName);
		}catch (Exception er) {
            ErrorLog.log("FAKETIME:NavMenu", er.getMessage(), er);
		}
		
		view.findViewById(R.id.findUsOnFacebook).setOnClickListener(this);
		view.findViewById(R.id.googlePlayStore).setOnClickListener(this);
		view.findViewById(R.id.emailUs).setOnClickListener(this);
		view.findViewById(R.id.shareAppLink).setOnClickListener(this);
		view.findViewById(R.id.more).setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails when the host does not implement the interface; it is rethrown with a
			// clear message so the mistake shows at attach time.
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance at the item; otherwise handling falls through to
		// the default.
		if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		sp.getBoolean("navigation_drawer_learned", false);
		
		// After recreation, for example a rotation, the saved index replaces the default 0.
		if (savedInstanceState != null) {
			currentSelectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
		}

		
		// Runs on first creation too, so the host always receives an initial selection and can
		// show that entry's content.
		selectItem(currentSelectedPosition);
	}

	/**
	 * Records the position, checks its row, closes the drawer, then notifies the host, in that
	 * order; each step is skipped when its object is null.
	 */
	void selectItem(int position) {
		currentSelectedPosition = position;
		if (drawerListView != null) {
			drawerListView.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(fragmentContainerView);
		}
		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_navigation_drawer_position", currentSelectedPosition);
	}

	@Override
	public void onClick(View view) {
		//close the menu when clicked
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(fragmentContainerView);
		}
		
		if (view.getId() == R.id.findUsOnFacebook) {
			try {
				String url = "https://social.example/app-page";
				Uri facebookUri;
				// Probes whether the social app is installed; if so the page opens through its own
				// URI scheme wrapping the web url, else NameNotFoundException falls back to the
				// plain web url.
				try {
					String facebookPackage = "com.facebook.katana";
                    getActivity().getPackageManager().getPackageInfo(facebookPackage, 0);
                    facebookUri = Uri.parse("fb://facewebmodal/f?href=" + url);
				} catch (PackageManager.NameNotFoundException e) {
					facebookUri = Uri.parse(url); //normal web url
				}

				Intent facebookIntent = new Intent(Intent.ACTION_VIEW, facebookUri);
				startActivity(facebookIntent);
			} catch (Exception err) {
                ErrorLog.log("FAKETIME:NavMenu", "open facebook page", err);
            }
		}
		
		else if (view.getId() == R.id.googlePlayStore){
			
			AlertDialog dialog  = new AlertDialog.Builder(getActivity()).create();
			dialog.setTitle(getString(R.string.reviews_title));
			dialog.setMessage(getString(R.string.reviews_content));
			// The neutral button is the only button, and cancelling with back or an outside tap
			// also opens the listing, so either way the store opens.
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.nav_menu_reviews), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						openGooglePlayListing();	
					}
				});
			
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						//open it anyway!
						openGooglePlayListing();
					}
				});
			
			dialog.show();
		}
		
		else if (view.getId() == R.id.more) {
			openDeveloperPage();
		}
		
		else if (view.getId() == R.id.shareAppLink){
			try {
				Intent shareLinkTo = new Intent(Intent.ACTION_SEND);
                shareLinkTo.setType("text/plain");
                // Shares the text of the facebook_page string resource.
                shareLinkTo.putExtra(Intent.EXTRA_TEXT, getString(R.string.facebook_page));
                startActivity(shareLinkTo);
			} catch (Exception err) {
                ErrorLog.log("FAKETIME:NavMenu", "share a link to facebook", err);
            }	
		}
		
		else if (view.getId() == R.id.emailUs){
			((MainActivity)getActivity()).sendEmail("FakeTime Android", "");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	void openGooglePlayListing() {
		try {
			String packageName = getActivity().getPackageName(); 
			Uri uri = Uri.parse("market://details?id=" + packageName); 
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(goToMarket);
		} catch (Exception err) {
            ErrorLog.log("FAKETIME:NavMenu", "open googleplay", err);
        }
	}

	void openDeveloperPage() {
		try {
			String GOOGLE_PLAY_STORE_QUERY = "pub:SampleDeveloper";
			// Searches the store for the publisher query, limited to the apps category by
			// "&c=apps".
			Uri uri = Uri.parse("market://search?q=" + GOOGLE_PLAY_STORE_QUERY + "&c=apps");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception err) {
            ErrorLog.log("FAKETIME:NavMenu", "open googleplay", err);
        }
	}
	
	/**
	 * Receives the index chosen in selectItem, which is the position in nav_drawer_main.
	 */
	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}
}
