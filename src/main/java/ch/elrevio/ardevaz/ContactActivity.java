/*
 * Contact screen whose four button handlers each read a stored setting from the app preferences
 * and hand it to another app through an intent: dialer, browser, map or mail. Each handler catches
 * any failure and only logs it, so a missing setting or no app to handle the intent leaves the
 * screen unchanged.
 */
package ch.elrevio.ardevaz;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class ContactActivity extends ActivityGroup {   

     @Override
     public void onCreate(Bundle savedInstanceState) {
    	 
         super.onCreate(savedInstanceState);
         setContentView(R.layout.contact);
   }
  
//================================================================
// Button CallByPhone On_Click Method
//================================================================
 public void CallByPhone(View view) {
		try {
			// The appl_ keys are read here but not written in this screen, so they must already be
			// stored; an absent phone gives the number tel:null.
			SharedPreferences currentSettings =getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);
					
			// ACTION_CALL places the call at once rather than opening the dialer, which Android
			// allows only with the call-phone permission.
			Intent myIntent = new Intent(Intent.ACTION_CALL);
			myIntent.setData(Uri.parse("tel:" + currentSettings.getString("appl_phone", null)));
			startActivity(myIntent);
		} catch (Exception e) {
			Log.e("ContactActivity.java - CallByPhone", e.toString());
		}
   }
 
//================================================================
// Button ShowWebSite On_Click Method
//================================================================
 public void ShowWebSite(View view) {
		try {
			SharedPreferences currentSettings =getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);
			
			// With no stored URL, Uri.parse receives null and throws, which the catch below logs.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentSettings.getString("appl_url", null)));
			startActivity(browserIntent);
		} catch (Exception e) {
			Log.e("ContactActivity.java - ShowWebsite", e.toString());
		}
  }
 
//================================================================
//Button ShowMap On_Click Method, ask for map to 
// a external application
//================================================================
 public void ShowPlan(View view) {
		try {
			SharedPreferences currentSettings =getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);
			// Builds geo:latitude,longitude followed by the query constant, e.g. 46.2 and 7.3 give
			// geo:46.2,7.3?q=..., so the map app centres on the point and searches the address.
			Intent currentAddress = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + currentSettings.getString("appl_latitude", null)
									+ "," + currentSettings.getString("appl_longitude", null)
									+ ApplConstants.ADDRESS_GOOGLE_MAP));
			startActivity(currentAddress);
		} catch (Exception e) {
			Log.e("ContactActivity.java - ShowMap", e.toString());
		}
 }

//================================================================
//Button SendEmail On_Click Method, send an email
//================================================================
 public void SendEmail(View view) {
		try {
			SharedPreferences currentSettings =getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);
			Intent messageIntent = new Intent(Intent.ACTION_SEND);
			messageIntent.setType("text/plain");
			// The recipient list holds the stored address and an empty second entry; the user
			// still writes the body in the chosen mail app.
			String[] emails = {currentSettings.getString("appl_email", null),""};
			messageIntent.putExtra(Intent.EXTRA_EMAIL, emails);
			messageIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.Contact_Mail_Subject_txt));
			 
			startActivity(messageIntent);
       } catch (Exception e) {
			Log.e("ContactActivity.java - SendEmail", e.toString());
       }
   }
}
