/*
 * Drives the booking form against the local web service. form() commits the saved details and then
 * builds the activity. send() clicks the send button and waits for the alert, and mail() reads the
 * first message the service wrote to its outbox. The tests cover the prefilled fields, the radio
 * choice, saving of the typed city, sending off the UI thread, the default course and the error
 * dialog shown when no address is saved.
 */
package ch.elrevio.ardevaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Booking form: saved details, the service choice and the mail sent through the web service. */
public class CoursTest extends AppTestSupport {

	private CoursActivity form(boolean withAddress) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(ApplConstants.APP_NAME, 0).edit()
				.putString("FirstName", "Anne").putString("LastName", "Exemple").putString("ZIP", "1950")
				.putString("appl_phone", "+41000000000");
		// Leaving out appl_email makes the send fail, which is the case the error test drives.
		if (withAddress) prefs.putString("appl_email", "info@school.example");
		prefs.commit();
		return Robolectric.buildActivity(CoursActivity.class).setup().get();
	}

	private AlertDialog send(CoursActivity form) throws Exception {
		form.findViewById(R.id.btnSendEmail).performClick();
		// Waiting is needed because the result dialog appears only after the background send
		// finishes.
		return waitFor(ShadowAlertDialog::getLatestAlertDialog);
	}

	private String mail() throws Exception {
		return new String(Files.readAllBytes(new File(data, "outbox/mail1.txt").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void sendsTheBookingWithTheCheckedServiceAndSavesTheDetails() throws Exception {
		CoursActivity form = form(true);
		assertEquals("Anne", ((EditText) form.findViewById(R.id.editFirstName)).getText().toString());
		assertEquals("1950", ((EditText) form.findViewById(R.id.editZip)).getText().toString());
		((EditText) form.findViewById(R.id.editCity)).setText("Sion");
		form.findViewById(R.id.rbService1).performClick();
		// Both buttons belong to one group, so the second click unchecks the first, and the mail
		// must name service 3.
		form.findViewById(R.id.rbService3).performClick();
		assertFalse(((RadioButton) form.findViewById(R.id.rbService1)).isChecked());
		assertTrue(((RadioButton) form.findViewById(R.id.rbService3)).isChecked());

		AlertDialog dialog = send(form);
		String mail = mail();
		// The outbox file starts with a To line and a Subject line, each ended by a newline,
		// before the body.
		assertTrue(mail, mail.startsWith("To: info@school.example\nSubject: Inscription à un cours\n"));
		assertTrue(mail, mail.contains("Cours choisi : <b>Hip-hop</b>"));
		// The locality joins ZIP and city with one space, so 1950 and Sion give 1950 Sion.
		assertTrue(mail, mail.contains("Nom : <b>Anne Exemple</b>") && mail.contains("Localité : <b>1950 Sion</b>"));
		// The city typed into the form is saved to preferences when the form is sent.
		assertEquals("Sion", context.getSharedPreferences(ApplConstants.APP_NAME, 0).getString("City", null));
		assertEquals("Merci", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void mailIsSentOffTheUiThread() throws Exception {
		CoursActivity form = form(true);
		// Holding the service endpoint keeps the request open. No dialog before release shows that
		// the click returned without waiting for the network.
		service.hold("PhoneAppService.asmx");
		form.findViewById(R.id.btnSendEmail).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		service.release();
		assertEquals("Merci", shadowOf(waitFor(ShadowAlertDialog::getLatestAlertDialog)).getTitle().toString());
	}

	@Test
	public void noCheckedServiceBooksServiceOne() throws Exception {
		// No radio button is clicked here, and the mail still names the first course.
		send(form(true));
		assertTrue(mail().contains("Cours choisi : <b>Danse classique</b>"));
	}

	@Test
	public void mailThatCannotBeSentShowsTheSchoolsPhone() throws Exception {
		AlertDialog dialog = send(form(false));
		assertEquals("Erreur", shadowOf(dialog).getTitle().toString());
		// The error message ends with a space and the saved phone number.
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith(" +41000000000"));
		// No outbox folder means the service never received a mail.
		assertFalse(new File(data, "outbox").exists());
	}
}
