package ch.elrevio.ardevaz;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TabHost;

import ch.elrevio.common.ServerRegistration;

import com.google.android.gcm.GCMRegistrar;

/**
 * Hosts the four tabs and handles the push notification on/off menu.
 */
public class MainActivity extends TabActivity {

	/**
	 * These static flags are reset in onCreate so that a new instance starts from a clean state.
	 */
	public static Boolean bJobsStarted = false;
	public static Boolean bNewsStarted = false;
	public static Boolean bJobsFirstLoad = false;
	public static Boolean bNewsFirstLoad = false;
	public static boolean bFirstPushRegistration = false;

	/**
	 * Group and item ids used to identify the push menu entries in onOptionsItemSelected.
	 */
	private static int NOTIF_GROUP = 1000;
	private static int NOTIF_ACTIVE = 1001;
	private static int NOTIF_INACTIVE = 1002;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);

		bJobsStarted = false;
		bNewsStarted = false;
		bJobsFirstLoad = false;
		bNewsFirstLoad = false;
		bFirstPushRegistration = false;

		// Runs before the tabs are built. On the first run it only starts registration with GCM.
		registerPushNotification();

	    Resources res = getResources(); // Resource object to get Drawables
	    TabHost tabHost = getTabHost();  // The activity TabHost
	    TabHost.TabSpec spec;  // Resusable TabSpec for each tab
	    Intent intent;  // Reusable Intent for each tab


	    // Create an Intent to launch an Activity for the tab (to be reused)
	    intent = new Intent().setClass(this, NewsActivity.class);

	    // Initialize a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("tab1").setIndicator(getString(R.string.main_tab_1_txt), res.getDrawable(R.drawable.tab_news)).setContent(intent);
	    tabHost.addTab(spec);


	    // Do the same for the other tabs
	    intent = new Intent().setClass(this, CoursActivity.class);
	    spec = tabHost.newTabSpec("tab2").setIndicator(getString(R.string.main_tab_2_txt), res.getDrawable(R.drawable.tab_cours)).setContent(intent);
	    tabHost.addTab(spec);

	    intent = new Intent().setClass(this, GalerieActivity.class);
	    spec = tabHost.newTabSpec("tab3").setIndicator(getString(R.string.main_tab_3_txt), res.getDrawable(R.drawable.tab_galerie)).setContent(intent);
	    tabHost.addTab(spec);

	    intent = new Intent().setClass(this, ContactActivity.class);
	    spec = tabHost.newTabSpec("tab4").setIndicator(getString(R.string.main_tab_4_txt), res.getDrawable(R.drawable.tab_contact)).setContent(intent);
	    tabHost.addTab(spec);

	    // Tab 0 is News.
	    tabHost.setCurrentTab(0);
	}



	public void switchTab(int tab){
	    TabHost tabHost = getTabHost();
	    tabHost.setCurrentTab(tab);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	public boolean onCreateOptionsMenu (Menu menu)
	{
		SubMenu mPush;
		SharedPreferences prefs = getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);
		
		mPush = menu.addSubMenu(getString(R.string.menu_main1_txt)).setIcon(R.drawable.ic_stat_gcm);
		mPush.add(NOTIF_GROUP, NOTIF_ACTIVE, 0, getString(R.string.menu_submenu1_1_txt));
		mPush.add(NOTIF_GROUP, NOTIF_INACTIVE, 0, getString(R.string.menu_submenu1_2_txt));
		// Makes the group exclusive, so only one of active or inactive is checked at a time.
		mPush.setGroupCheckable(NOTIF_GROUP, true, true);

		// Load push option
		if(prefs.getString("appl_pushactive", "1").equalsIgnoreCase("1"))
			mPush.findItem(NOTIF_ACTIVE).setChecked(true);
		else
			mPush.findItem(NOTIF_INACTIVE).setChecked(true);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Check chosen Menu
		SharedPreferences sharedPref = getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		// Acts only when the choice changes. The preference is committed and the server is told
		// the new state with the current registration id.
		if (item.getItemId() == NOTIF_ACTIVE) {
			// Take action and update the checked state based
			// on whether the item was previously checked.
			if (!item.isChecked()) {
				item.setChecked(true);

				// Remember that push is activated
				prefEditor.putString("appl_pushactive", "1");

				// commit
				prefEditor.commit();

				// Update Server
				String regId = GCMRegistrar.getRegistrationId(this);
				ServerRegistration.RegisterByElrevio(this, regId, "44", "1");
			}
		} else if (item.getItemId() == NOTIF_INACTIVE) {
			// Take action and update the checked state based
			// on whether the item was previously checked.
			if (!item.isChecked()) {
				item.setChecked(true);

				// Remember that push is deactivated
				prefEditor.putString("appl_pushactive", "0");

				// commit
				prefEditor.commit();

				// Update Server
				String regId = GCMRegistrar.getRegistrationId(this);
				ServerRegistration.RegisterByElrevio(this, regId, "44", "0");
			}
		}
		
	    return true;
	}
	
	private void registerPushNotification()
	{
		// Check device for Push Notifications
		GCMRegistrar.checkDevice(this);

		// Sanity Check for Android Manifest
		GCMRegistrar.checkManifest(this);

		// Load the GCM registration id
		String regId = GCMRegistrar.getRegistrationId(this);

		// An empty id means the device is not registered with GCM yet. The server update then
		// waits for that registration.
		if (regId.equals("")) {
			// Register device using Google Cloud Messaging
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			bFirstPushRegistration = true;
		}
		else
		{
			// Register device on the app's server
			ServerRegistration.RegisterByElrevio(this, regId, "44", getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE).getString("appl_pushactive", "1"));
		}

	}
}
