/*
 * Registers the device with a web service on a background thread: RegisterByElrevio starts a
 * thread that runs SendRegistration, which checks for a connected Wi-Fi or mobile network, gathers
 * a device UUID, model name and local IP, builds a GET query string and reads the response to its
 * end. Nothing is returned to the caller and failures are only logged, so the caller cannot tell
 * whether registration succeeded.
 */
package ch.elrevio.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;

public class ServerRegistration {
	
	/**
	 * Returns at once; this catch covers only creating and starting the thread, since errors
	 * inside run are handled within SendRegistration.
	 */
	public static void RegisterByElrevio(final Context context, final String registrationId, final String iPhoneAppID, final String sActiveState){
		
		
		try
		{
			Thread thread = new Thread() { 
				public void run() { 
					SendRegistration(context, registrationId, iPhoneAppID, sActiveState);
					}
				};
			thread.start();
		}
		catch(Exception ex)
		{
			Log.e("ServerRegistration.java - RegisterByElrevio", ex.toString());
		}

	}
	
	private static void SendRegistration(Context context, String registrationId, String iPhoneAppID, String sActiveState)
	{
	
		try
		{
			Boolean bSendReady = true;
			
			
			//verifier Wifi
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        //verifier si connexion internet
			NetworkInfo threeG = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Registration is attempted only when Wi-Fi or mobile data reports connected; a device
			// without one of them has no network info for it.
			if((wifi != null && wifi.isConnected()) || (threeG != null && threeG.isConnected()))
			{
			
				// Get the device ID
				DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
				UUID uuidFromDevice = deviceUuidFactory.getDeviceUuid();
				String sDeviceName = Build.MODEL;
				String sLocalIP = Toolbox.getLocalIpAddress();
				
				// A local IP reported as "0" stops the request and nothing is sent.
				if(sLocalIP.equals("0"))
				{
					bSendReady = false;
				}
				
				if (!bSendReady)
				{
				}
				else
				{
					// Registration passera par le serveur
					// préparer local IP (sans les " ")
					sLocalIP = sLocalIP.replaceAll(" ", "");
					// Spaces are stripped from the IP and model name; the model name is still
					// URL-encoded below, but the UUID, IP, app ID and active state go into the
					// query unencoded.
					sDeviceName = sDeviceName.replaceAll(" ", "");
					
					// iddevice=123423-ABDFSDF3&ipaddress=192.168.0.23&name=htcevo&devicetoken=234234234&idphoneapp=2&devicetype=2&language=fr&options=&active=1
					try
					{
						// Parameters follow the order of the example above; devicetype is fixed at
						// 2, language at fr and options left empty.
						String sURL = "http://registration.example/WebServices/PhoneAppService.asmx/RegisterV3?";
						sURL = sURL + "iddevice=" + uuidFromDevice.toString();
						sURL = sURL + "&ipaddress=" + sLocalIP;
						sURL = sURL + "&name=" + URLEncoder.encode(sDeviceName, "UTF-8");
						sURL = sURL + "&devicetoken=" + URLEncoder.encode(registrationId, "UTF-8");
						sURL = sURL + "&idphoneapp=" + iPhoneAppID;
						sURL = sURL + "&devicetype=2";
						sURL = sURL + "&language=fr";
						sURL = sURL + "&options=";
						sURL = sURL + "&active=" + sActiveState;
						
						URL url = new URL(sURL);
						URLConnection conn = url.openConnection();
						// Only a 5-second read timeout is set; no connect timeout is set here.
						conn.setReadTimeout(5*1000);
						// Get the server response 
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()),16*1024); 
						StringBuffer sb = new StringBuffer(); 
						String line = null; 
	 
						// Read Server Response 
						while((line = reader.readLine()) != null)
						{ 
								// Append server response in string 
							sb.append(line); 
						}
						reader.close();
					}
					catch(ClientProtocolException ex)
					{
						// ClientProtocolException extends IOException, so it has to be caught
						// before the IOException handler for this log tag to be used.
						Log.e("ServerRegistration.java - SendRegistration2", ex.toString());
					}
					catch (IOException ex)
					{
						Log.e("ServerRegistration.java - SendRegistration1", ex.toString());
					}
					
					
				}
			} // fin connexion internet
		}
		catch(Exception ex)
		{
			// Catches remaining exceptions, such as a null registrationId passed to URLEncoder, so
			// runtime failures are logged instead of escaping the background thread.
			Log.e("ServerRegistration.java - SendRegistration", ex.toString());
		}

	}

}
