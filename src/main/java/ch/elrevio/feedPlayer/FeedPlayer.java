package ch.elrevio.feedPlayer;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the news feed (RSS) at a URL into one XMLEntry per item, in document order.
 */
public class FeedPlayer {

	/**
	 * Returns null when the feed can't be read or parsed.
	 */
	public static ArrayList<XMLEntry> getFeeds(String url) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX pass the localName that ParserXMLHandler matches on.
			factory.setNamespaceAware(true);
			ParserXMLHandler handler = new ParserXMLHandler();
			InputStream in = new URL(url).openStream();
			// The stream is closed whether parsing succeeds or throws.
			try {
				factory.newSAXParser().parse(in, handler);
			} finally {
				in.close();
			}
			return handler.getData();
		} catch (Exception e) {
			Log.e("FeedPlayer.java - getFeeds", e.toString());
			return null;
		}
	}
}
