/*
 * Holds fixed values shared across the app: the preferences name, identifiers for push
 * registration, storage folders and the map query.
 */
package ch.elrevio.ardevaz;

public class ApplConstants {
	/**
	 * Also the name of the SharedPreferences file that the activities and the push service read
	 * and write.
	 */
	public static final String APP_NAME = "ardevaz";
	
	/**
	 * Passed to the server registration along with each new push token.
	 */
	public static final String IPHONEAPPID = "YOUR_APP_ID";
	public static final String HTML_PATH ="/data/data/ch.elrevio.ardevaz/app_htmlnews";
	public static final String XML_PATH ="/data/data/ch.elrevio.ardevaz/app_contentxml";
	public static final String CONTENT_PATH ="/data/data/ch.elrevio.ardevaz/app_content";
	/**
	 * Same folders as the three paths above, written as file URLs for web views.
	 */
	public static final String HTML_FILE_PATH ="file:///data/data/ch.elrevio.ardevaz/app_htmlnews";
	public static final String XML_FILE_PATH ="file:///data/data/ch.elrevio.ardevaz/app_contentxml";
	public static final String CONTENT_FILE_PATH ="file:///data/data/ch.elrevio.ardevaz/app_content";

	//Push
	public static final String SENDER_ID = "YOUR_SENDER_ID";
	
	//GoogleMap
	public static final String ADDRESS_GOOGLE_MAP = "?q=Example School+1 Sample Road+0000 Sampleton";


}
