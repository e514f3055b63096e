/*
 * Commits the contact details to the app's shared preferences, then builds the contact screen. The
 * test then clicks each button in turn and reads the next started intent to check its action and
 * data.
 */
package ch.elrevio.ardevaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Contact tab: each button, bound by the layout, opens its app on the saved details. */
public class ContactTest extends AppTestSupport {

	@Test
	public void buttonsCallBrowseMapAndMailTheSchool() {
		// These values are what the buttons turn into intents: the phone number, the website, the
		// coordinates and the mail address. They are committed before the activity is built.
		context.getSharedPreferences(ApplConstants.APP_NAME, 0).edit().putString("appl_phone", "+41000000000")
				.putString("appl_url", "http://school.example/").putString("appl_latitude", "46.2331")
				.putString("appl_longitude", "7.3590").putString("appl_email", "info@school.example").commit();
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();

		contact.findViewById(R.id.contact_phone).performClick();
		Intent call = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+41000000000", call.getDataString());

		contact.findViewById(R.id.contact_website).performClick();
		Intent site = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://school.example/", site.getDataString());

		contact.findViewById(R.id.contact_plan).performClick();
		Intent map = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map URI is geo:, then latitude and longitude joined by a comma, then
		// ADDRESS_GOOGLE_MAP appended unchanged.
		assertEquals("geo:46.2331,7.3590" + ApplConstants.ADDRESS_GOOGLE_MAP, map.getDataString());

		contact.findViewById(R.id.contact_email).performClick();
		Intent mail = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The recipient array has two elements: the saved address and an empty string.
		assertArrayEquals(new String[] {"info@school.example", ""}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The subject comes from the string resource, so it follows the active locale.
		assertEquals(context.getString(R.string.Contact_Mail_Subject_txt), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
