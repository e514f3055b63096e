/*
 * Shows a splash layout, and on first run seeds default profile preferences. A worker thread then
 * checks Wi-Fi and mobile connectivity and fetches application details from a service into
 * SharedPreferences. It pauses for splashTime and then opens MainActivity. The finally block opens
 * MainActivity and closes this screen whether the fetch succeeds, fails or is interrupted.
 */
package ch.elrevio.ardevaz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import ch.elrevio.common.ApplicationDetail;
import ch.elrevio.common.Toolbox;

public class SplashActivity extends Activity {
	
    /**
     * The pause starts only after the fetch returns, so the splash shows for the fetch time plus
     * this value.
     */
    protected int splashTime = 1000; // time to display the splash screen in ms
	private Thread splashTread;
	private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splash);

            SharedPreferences currentSettings = this.getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);

    		// The "version" key marks the first run. Once it exists, none of these defaults are
    		// written again, so saved profile values are kept.
    		if (!currentSettings.contains("version")) {	
				SharedPreferences.Editor prefEditor = currentSettings.edit();
				prefEditor.putString("version", "7");
				prefEditor.putString("FirstName", "");
				prefEditor.putString("LastName", "");
				prefEditor.putString("Address", "");
				prefEditor.putString("ZIP", "");
				prefEditor.putString("City", "");
				prefEditor.putString("Phone", "");
				prefEditor.putString("Email", "");
				prefEditor.commit();
    		}

            context = this;
            
            // thread for displaying the SplashScreen
            splashTread = new Thread() {
                    // message holds the status text returned by getApplicationData, or "no
                    // message" if the fetch has not returned.
                    public String message;

					@Override
					public void run() {
                            try {
                            	message = "no message";
                                    synchronized (this) {
                                            synchronizeData();
                                    }
                            } catch (InterruptedException e) {
                            	Log.i("SplashActivity.java - onCreate - Thread STOP", e.toString());
                                    return;
                            } finally {
                            	// This opens MainActivity after a normal finish, after the return
                            	// on interruption, and when an Error leaves synchronizeData.
                            	StartMainActivity();
                            }
					}

					public void synchronizeData() throws InterruptedException {
						try {
							message = getApplicationData();
						} catch (Exception e) {
							Log.i("SplashActivity.java - synchronizeData", e.toString());
							throw new Error("Unable to synchronize data");
						}
						// Pause of splashTime to show splash logo
						Thread.sleep(splashTime);
					}

            };
            splashTread.start();
    }

	@Override
	protected void onDestroy() {
			super.onDestroy();
	}
	/**
	 * Runs on the splash thread and returns one user-facing text: network unavailable, download
	 * success, version error or download failure. The last covers any exception in the check or
	 * the service call.
	 */
	public String getApplicationData(){
        String message = null;
        
		try{
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Either Wi-Fi or mobile counts as online. On devices without one of these network
			// types, getNetworkInfo returns null for it.
			if ((networkInfo == null || !networkInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected())){
				message = getString(R.string.application_networks_unavailable_db_msg);
			}else{		
				//***********************Application version***********************
				SharedPreferences currentSettings  = this.getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);
				ApplicationDetail applicationDetail = Toolbox.getDataFromApplicatonVersionService(getString(R.string.application_getContentUrl_action), 
															getString(R.string.application_getContentUrl_method),
															getString(R.string.application_service_namespace), 
															getString(R.string.application_service_url), 
															"44");
				// Only on success are the service's twelve fields copied into preferences under
				// "appl_" keys. Otherwise the values stored earlier are left as they were.
				if (applicationDetail.message == "success") {	
					SharedPreferences.Editor prefEditor = currentSettings.edit();
					prefEditor.putString("appl_version", applicationDetail.version);
					prefEditor.putString("appl_idphoneapp", applicationDetail.idphoneapp);
					prefEditor.putString("appl_name", applicationDetail.name);
					prefEditor.putString("appl_contenturl", applicationDetail.contenturl);
					prefEditor.putString("appl_email", applicationDetail.email);
					prefEditor.putString("appl_email2", applicationDetail.email2);
					prefEditor.putString("appl_address", applicationDetail.address);
					prefEditor.putString("appl_phone", applicationDetail.phone);
					prefEditor.putString("appl_phone2", applicationDetail.phone2);
					prefEditor.putString("appl_url", applicationDetail.url);
					prefEditor.putString("appl_longitude", applicationDetail.longitude);
					prefEditor.putString("appl_latitude", applicationDetail.latitude);
					prefEditor.commit();
					message = getString(R.string.db_download_success_msg);
				}else{
					message = getString(R.string.db_version_error_msg);
				}
			}
		}catch (Exception e) {
			message = getString(R.string.db_download_unsuccess_msg);
		}
		return message;
	}
    private void StartMainActivity(){
		Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(myIntent);
		// finish removes the splash from the back stack, so pressing back in MainActivity does not
		// return here.
		finish();
    }
}
