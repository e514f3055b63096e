/*
 * Holds an app's contact, location and version details as strings, filled by Initialize from
 * "key=value" entries; message starts as "success" and is replaced by the exception text if
 * parsing throws.
 */
package ch.elrevio.common;

import android.util.Log;

public class ApplicationDetail {
	
	public String idphoneapp;
	public String name;
	public String contenturl;
	public String email2;
	public String email;
	public String address;
	public String phone2;
	public String phone;
	public String url;
	public String longitude;
	public String latitude;
	public String version;
	
	/**
	 * Stays "success" unless Initialize catches an exception, for example from a null array, whose
	 * message then replaces it.
	 */
	public String message = "success";
	
	public void Initialize(String[] p_sValues)
	{
		try
		{
			for (int i = 0; i < p_sValues.length; i++)
			{
				String[] content = p_sValues[i].split("=");
				
				// An entry with no "=" or with more than one ("url=a=b" splits into three parts)
				// is skipped; "phone=" also splits into one part, because split drops trailing
				// empty strings, so it is skipped too.
				if (content.length == 2)
				{
					// Keys match by contains and the first match wins, so order matters: email2
					// and phone2 are tested before email and phone, and contenturl before url, or
					// they would fill the shorter field.
					if (content[0].contains("idphoneapp"))
					{
						idphoneapp = content[1];
					}
					else if ((content[0].contains("name")))
					{
						name = content[1];
					}
					else if ((content[0].contains("contenturl")))
					{
						contenturl = content[1];
					}
					else if ((content[0].contains("email2")))
					{
						email2 = content[1];
					}
					else if ((content[0].contains("email")))
					{
						email = content[1];
					}
					else if ((content[0].contains("address")))
					{
						address = content[1];
					}
					else if ((content[0].contains("phone2")))
					{
						phone2 = content[1];
					}
					else if ((content[0].contains("phone")))
					{
						phone = content[1];
					}
					else if ((content[0].contains("url")))
					{
						url = content[1];
					}
					else if ((content[0].contains("longitude")))
					{
						longitude = content[1];
					}
					else if ((content[0].contains("latitude")))
					{
						latitude = content[1];
					}
					else if ((content[0].contains("version")))
					{
						version = content[1];
					}
				}
			}

		}
		catch(Exception ex)
		{
			message = ex.getMessage();
			Log.e("ApplicationDetail.java - Initialize", message);
		}
	}

}
