/*
 * Covers push messaging. A first start of the main screen asks the registration service for a
 * token, and that token reaches the server with the device UUID. A later start skips the token
 * request and registers with the server directly. It also checks registration on mobile data only,
 * the notifications menu and a received message, using registrations() for what the local service
 * recorded.
 */
package ch.elrevio.ardevaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import ch.elrevio.common.DeviceUuidFactory;
import ch.elrevio.common.ServerRegistration;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push: GCM registration, the server registration, the on/off menu and the message. */
public class PushTest extends AppTestSupport {

	@Test
	public void firstStartRegistersWithGcmThenLaterStartsWithTheServer() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// On the first start, the started service is the registration intent, and nothing has
		// reached the server yet.
		Intent registration = shadowOf(context).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		assertEquals("", registrations());

		// Handling the intent puts the token on that same intent as registration_id and triggers
		// the server call.
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
		String token = registration.getStringExtra("registration_id");
		String first = waitFor(() -> registrations().isEmpty() ? null : registrations());
		// A new factory gives the app's UUID because the id is kept in preferences.
		String device = "iddevice=" + new DeviceUuidFactory(context).getDeviceUuid();
		// The recorded line starts with the device id, carries the token and ends with active=1.
		assertTrue(first, first.startsWith(device) && first.contains("&devicetoken=" + token + "&") && first.endsWith("&active=1\n"));

		Robolectric.buildActivity(MainActivity.class).setup();
		// On a later start, no service is started, yet a second line arrives with the same token
		// and app id 44.
		assertNull(shadowOf(context).getNextStartedService());
		String second = waitFor(() -> registrations().split("\n").length == 2 ? registrations().split("\n")[1] : null);
		assertTrue(second, second.startsWith(device) && second.contains("&devicetoken=" + token + "&idphoneapp=44&"));
	}

	@Test
	public void registersOnMobileDataWithoutWifi() throws Exception {
		// Only mobile data is connected, and the registration must still be sent.
		withoutWifi();
		ServerRegistration.RegisterByElrevio(context, "token", "44", "1");
		String sent = waitFor(() -> registrations().isEmpty() ? null : registrations());
		assertTrue(sent, sent.contains("&devicetoken=token&idphoneapp=44&"));
	}

	@Test
	public void notificationsMenuSavesAndTellsTheServerOnlyOnChange() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MenuBuilder menu = new MenuBuilder(context);
		main.onCreateOptionsMenu(menu);
		MenuItem on = menu.findItem(1001);
		MenuItem off = menu.findItem(1002);
		assertTrue(on.isChecked());

		// Choosing on while already on sends nothing. Choosing off saves 0 and sends one
		// registration with active=0.
		main.onOptionsItemSelected(on);
		main.onOptionsItemSelected(off);
		assertEquals("0", context.getSharedPreferences(ApplConstants.APP_NAME, 0).getString("appl_pushactive", null));
		String sent = waitFor(() -> registrations().isEmpty() ? null : registrations());
		assertTrue(sent, sent.endsWith("&active=0\n"));
		// The pause gives any extra request time to arrive; the recorded text must be unchanged,
		// so exactly one was sent.
		Thread.sleep(300);
		assertEquals(sent, registrations());

		MenuBuilder reopened = new MenuBuilder(context);
		main.onCreateOptionsMenu(reopened);
		// The reopened menu reads the saved state and checks the off item.
		assertTrue(reopened.findItem(1002).isChecked());
	}

	@Test
	public void messagePostsANotificationThatOpensTheMainScreen() throws Exception {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Cours annulé ce soir");
		Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
		// A second message replaces the first: one notification with id 1 shows the latest text.
		Robolectric.buildIntentService(GCMIntentService.class, message.putExtra("message", "Cours maintenu")).create().handleIntent();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("Ardevaz", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Cours maintenu", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's pending intent opens MainActivity.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
	}
}
