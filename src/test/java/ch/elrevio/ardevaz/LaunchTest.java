/*
 * Follows the start from the launcher: its next started intent builds the splash, and the test
 * waits until the splash starts the main screen. By then the school's details are saved in
 * preferences. The four tab specs of the main screen are read through the shadows, and the News
 * tab's content intent builds the news screen, whose rows are printed and compared. The fr
 * qualifier picks the French resources.
 */
package ch.elrevio.ardevaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/**
 * The app's start (README): launcher, splash, main screen and the News tab, against the stand-in
 * web service; prints what the main screen shows.
 */
@Config(qualifiers = "fr")
public class LaunchTest extends AppTestSupport {

	@Test
	public void launchShowsTheTabsAndTheNews() throws Exception {
		LicenseCheckActivity launcher = Robolectric.buildActivity(LicenseCheckActivity.class).setup().get();
		Intent splashIntent = shadowOf(launcher).getNextStartedActivity();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		// The splash starts the main screen only after its background work, so the looper is idled
		// until an intent appears.
		Intent mainIntent = waitFor(() -> shadowOf(splash).getNextStartedActivity());

		SharedPreferences prefs = context.getSharedPreferences(ApplConstants.APP_NAME, 0);
		assertEquals("info@school.example", prefs.getString("appl_email", null));
		assertEquals("+41000000000", prefs.getString("appl_phone", null));
		assertEquals("46.2331", prefs.getString("appl_latitude", null));
		// Printed only; the school name is not asserted.
		System.out.println("School: " + prefs.getString("appl_name", null));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		TabHost tabHost = main.getTabHost();
		StringBuilder tabs = new StringBuilder();
		// Tabs are tagged tab1 to tab4. Each must have an icon, and their labels are joined with a
		// space, a bar and a space.
		for (int i = 1; i <= 4; i++) {
			ShadowTabSpec spec = shadowOf(shadowOf(tabHost).getSpecByTag("tab" + i));
			assertNotNull(spec.getIndicatorIcon());
			tabs.append(i == 1 ? "" : " | ").append(spec.getIndicatorLabel());
		}
		System.out.println("Tabs: " + tabs);
		assertEquals("News | Cours | Galerie | Contact", tabs.toString());
		// The News tab, index 0, is selected at start.
		assertEquals(0, tabHost.getCurrentTab());

		Intent newsIntent = shadowOf(shadowOf(tabHost).getSpecByTag("tab1")).getContentAsIntent();
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, newsIntent).setup().get();
		// The list view is looked up again on each pass until it exists, because it is only shown
		// after the news sync.
		ListView list = waitFor(() -> (ListView) news.findViewById(R.id.listviewnews));
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			HashMap<?, ?> row = (HashMap<?, ?>) list.getItemAtPosition(i);
			rows.append("News: ").append(row.get("pubDate")).append("  ").append(row.get("title")).append('\n');
		}
		System.out.print(rows);
		// Rows keep feed order, each written as the date, two spaces, then the title.
		assertEquals("News: 01.12.2026  Spectacle de fin d'année\nNews: 15.11.2026  Nouveaux cours pour enfants\n", rows.toString());
	}
}
