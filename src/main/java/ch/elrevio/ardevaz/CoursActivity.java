/*
 * Booking form that remembers the user's details between visits. onCreate fills the text fields
 * from the app preferences, and clickService leaves only the tapped one of four service choices
 * checked. SendEmail writes the fields back to the preferences, builds an HTML mail body from them
 * and the chosen service, then sends it off the UI thread and reports the outcome in a dialog. The
 * appl_email and appl_phone keys are read but never set here.
 */
package ch.elrevio.ardevaz;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import ch.elrevio.common.Toolbox;

public class CoursActivity extends ActivityGroup{
	private EditText mFirstName;
	private EditText mLastName;
	private EditText mAddress;
	private EditText mCity;
	private EditText mZip;
	private EditText mPhone;
	private EditText mEmail;
	private EditText mModele;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.cours);

		//Get user preferences
		 SharedPreferences currentSettings =getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);

			// Get Firstname
			mFirstName = (EditText) findViewById(R.id.editFirstName);
			// The default empty string leaves fields blank on first run, before SendEmail has
			// saved anything.
			mFirstName.setText(currentSettings.getString("FirstName", ""));
			
			// Get Lastname
			mLastName = (EditText) findViewById(R.id.editLastName);
			mLastName.setText(currentSettings.getString("LastName", ""));

			// Get Address
			mAddress=(EditText) findViewById(R.id.editAddress);
			mAddress.setText(currentSettings.getString("Address", ""));
			// Get City
			mCity = (EditText) findViewById(R.id.editCity);
			mCity.setText(currentSettings.getString("City", ""));
			// Get ZIP
			mZip = (EditText) findViewById(R.id.editZip);
			mZip.setText(currentSettings.getString("ZIP", ""));
			
			// Get Phone
			mPhone = (EditText) findViewById(R.id.editPhone);
			mPhone.setText(currentSettings.getString("Phone", ""));
			
			// Get Email
			mEmail = (EditText) findViewById(R.id.editEmail);
			mEmail.setText(currentSettings.getString("Email", ""));
		
	}
//================================================================
//Radio button onCheck Method, only one option can be selected
//================================================================
	public void clickService(View view) {
		int nId;
		RadioButton myRadio;
		
		// Each of the four buttons is set from this id, so the tapped one ends checked and the
		// rest unchecked, whatever group the layout puts them in; tapping rbService3 gives false,
		// false, true, false.
		nId = view.getId();
		
		myRadio=(RadioButton)findViewById(R.id.rbService1);
		if (nId==R.id.rbService1)
			myRadio.setChecked(true);
		else
			myRadio.setChecked(false);

		myRadio=(RadioButton)findViewById(R.id.rbService2);
		if (nId==R.id.rbService2)
			myRadio.setChecked(true);
		else
			myRadio.setChecked(false);
		
		myRadio=(RadioButton)findViewById(R.id.rbService3);
		if (nId==R.id.rbService3)
			myRadio.setChecked(true);
		else
			myRadio.setChecked(false);
		
		myRadio=(RadioButton)findViewById(R.id.rbService4);
		if (nId==R.id.rbService4)
			myRadio.setChecked(true);
		else
			myRadio.setChecked(false);
	}
	
//================================================================
//Button SendEmail On_Click Method, send an email
//================================================================	
	public void SendEmail(View view) {
		try {
		final SharedPreferences currentSettings =getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor;
		prefEditor=currentSettings.edit();

		String mMailBody = "<html><body><h1>" + getString(R.string.Reservation_mail_title_txt) + "</h1>" + "<br/>" + "<br/>";

		// Get the selected service name
		String sTemp=getString(R.string.Reservation_Service1_txt);
		RadioButton rb = (RadioButton) findViewById(R.id.rbService1);
		if (rb.isChecked())
			sTemp = getString(R.string.Reservation_Service1_txt);
		
		rb = (RadioButton) findViewById(R.id.rbService2);
		if (rb.isChecked())
			sTemp = getString(R.string.Reservation_Service2_txt);
		
		rb = (RadioButton) findViewById(R.id.rbService3);
		if (rb.isChecked())
			sTemp = getString(R.string.Reservation_Service3_txt);

		rb = (RadioButton) findViewById(R.id.rbService4);
		if (rb.isChecked())
			sTemp = getString(R.string.Reservation_Service4_txt);

		mMailBody += getString(R.string.Reservation_Introduction_txt) + " : <b>"+sTemp+ "</b>" + "<br/>" + "<br/>";
		
		// Get the user first name
		mFirstName = (EditText) findViewById(R.id.editFirstName);
		// Each field's text goes both into the body and into the preferences editor, so what is
		// sent is also what the form shows next time.
		mLastName = (EditText) findViewById(R.id.editLastName);
		// The line labelled with the last-name text shows first name then last name, separated by
		// a space.
		mMailBody += getString(R.string.Reservation_Lastname_txt) + " : <b>"+mFirstName.getText().toString()+" " + mLastName.getText().toString() + "</b>" + "<br/>";
		prefEditor.putString("FirstName", mFirstName.getText().toString());
		prefEditor.putString("LastName", mLastName.getText().toString());
		
		// Get the user address
		mAddress = (EditText) findViewById(R.id.editAddress);
		mMailBody += getString(R.string.Reservation_Address_txt) + " : <b>" + mAddress.getText().toString() + "</b>" + "<br/>";
		prefEditor.putString("Address", mAddress.getText().toString());
		
		// Get the user City
		mCity = (EditText) findViewById(R.id.editCity);
		mZip = (EditText) findViewById(R.id.editZip);
		// Zip comes before city on one line, separated by a space.
		mMailBody += getString(R.string.Reservation_City_txt) + " : <b>"+mZip.getText().toString()+" " + mCity.getText().toString() + "</b>" + "<br/>";
		prefEditor.putString("ZIP", mZip.getText().toString());
		prefEditor.putString("City", mCity.getText().toString());
		
		// Get the user phone
		mPhone = (EditText) findViewById(R.id.editPhone);
		mMailBody += getString(R.string.Reservation_Phone_txt) + " : <b>" + mPhone.getText().toString() + "</b>" + "<br/>" + "<br/>";
		prefEditor.putString("Phone", mPhone.getText().toString());
		
		// Get the user email adress
		mEmail = (EditText) findViewById(R.id.editEmail);
		mMailBody += getString(R.string.Reservation_Email_txt) + " : <b>" + mEmail.getText().toString() + "</b>" + "<br/>";
		prefEditor.putString("Email", mEmail.getText().toString());
		
		// commit writes synchronously before any network work starts, so the details are kept even
		// when sending later fails.
		prefEditor.commit();
		
		// Sends through a web service whose action, method, namespace and URL come from string
		// resources; the recipient is appl_email. The call uses the network, so it runs on a
		// worker thread, and the dialog is shown on the UI thread.
		final String sMailBody = mMailBody;
		Thread thread = new Thread() {
			@Override public void run() {
				// Toolbox.SendEmail runs on this worker thread with the stored appl_email as
				// recipient; its boolean result picks which dialog is shown.
				final boolean resEmail=  Toolbox.SendEmail(getString(R.string.application_sendEmail_action),getString(R.string.application_sendEmail_method),
														getString(R.string.application_service_namespace),getString(R.string.application_service_url),
														currentSettings.getString("appl_email", null),
									                    getString(R.string.Reservation_mail_subject_txt),
						                                sMailBody);
				// Dialogs must be created on the UI thread, so the result is handed back through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						if (resEmail) {
			
							AlertDialog alertDialog = new AlertDialog.Builder(CoursActivity.this).create();
							alertDialog.setTitle(getString(R.string.Reservation_mail_confirmation_title_txt));
							alertDialog.setMessage(getString(R.string.Reservation_mail_confirmation_txt));		
							// The button only closes the dialog; nothing else follows.
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							alertDialog.show();

						}
						else
						{
							AlertDialog alertDialog = new AlertDialog.Builder(CoursActivity.this).create();
							alertDialog.setTitle(getString(R.string.Reservation_mail_error_title_txt));
							// The error text appends the stored phone number after a space; with
							// no stored number the message ends in null.
							alertDialog.setMessage(getString(R.string.Reservation_mail_error_txt)+" "+ currentSettings.getString("appl_phone", null));
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							alertDialog.show();
						}
					}
				});
			}
		};
		// The method returns right after starting the thread; exceptions thrown inside it are not
		// caught by this try, which covers only building the body and saving the fields.
		thread.start();
		}
        catch (Exception e) {
				Log.e("CoursActivity.java - SendEmail", e.toString());
        }
    }
}
