/*
 * Starts SplashActivity under Robolectric, takes the intent it starts through waitFor, then reads
 * the shared preferences named ApplConstants.APP_NAME. With both networks disconnected it must
 * still open MainActivity and write only the version default. With only mobile data it must also
 * save the application's e-mail address.
 */
package ch.elrevio.ardevaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The splash with no network: first-run defaults only, then the main screen all the same. */
public class SplashTest extends AppTestSupport {

	@Test
	public void withoutNetworkSavesNoDetailsAndStillOpensTheMainScreen() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi and mobile are both given a DISCONNECTED network info on the shadow, so the splash
		// finds no network of either type.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent main = waitFor(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// The version key must hold "7", while appl_email, which the second test expects on mobile
		// data, must be absent.
		SharedPreferences prefs = context.getSharedPreferences(ApplConstants.APP_NAME, 0);
		assertEquals("7", prefs.getString("version", null));
		assertFalse(prefs.contains("appl_email"));
	}

	@Test
	public void onMobileDataWithoutWifiSavesTheDetails() throws Exception {
		withoutWifi();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals("info@school.example", context.getSharedPreferences(ApplConstants.APP_NAME, 0).getString("appl_email", null));
	}
}
