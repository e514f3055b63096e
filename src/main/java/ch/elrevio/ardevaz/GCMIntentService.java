/*
 * Receives push callbacks from the GCM library. On registration it forwards the new token, the
 * push-on switch and the app id to the application server. Each incoming message becomes a
 * status-bar notification that opens MainActivity when tapped.
 */
package ch.elrevio.ardevaz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import ch.elrevio.common.ServerRegistration;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		// The base class registers for pushes from this sender id.
		super(ApplConstants.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The switch defaults to "1" when it was never stored, so a fresh install sends "1".
		SharedPreferences appsettings =getSharedPreferences(ApplConstants.APP_NAME, Context.MODE_PRIVATE);
		// Récupération du switch pour la notification
		String strActive=appsettings.getString("appl_pushactive", "1");

		// Register the new device with the application server
		ServerRegistration.RegisterByElrevio(this,
				registrationId, ApplConstants.IPHONEAPPID, strActive);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {

	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		
		Log.i("GCMBaseIntentService", "new message= ");
		
		String message = intent.getStringExtra("message");
		intent.getStringExtra("badge");

		String contentTitle = getString(R.string.app_name);

		int nIcon = R.drawable.ico_customer;
		NotificationManager notificationManager = (NotificationManager) context .getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification notification = new Notification(nIcon, message, System.currentTimeMillis() );
		
		// Tapping the notification opens the main screen
		Intent notifIntent = new Intent(context.getApplicationContext(), MainActivity.class);
		
		// Request code 0 and flags 0 mean every message reuses the same pending intent to
		// MainActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,	notifIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, message,contentIntent);
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 1 makes each new message replace the previous notification instead of
		// stacking.
		notificationManager.notify(1, notification);
	}

	@Override
	protected void onError(Context context, String errorId) {

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
}
