/*
 * Builds the item list while a SAX parser streams the feed. startElement opens a fresh text buffer
 * for every element and starts a new entry at each item, and characters fills that buffer.
 * endElement stores the trimmed text into the current entry by tag name, matched ignoring case,
 * then drops the buffer. getData is read after parse returns, and startDocument resets the list so
 * one handler can be reused.
 */
package ch.elrevio.feedPlayer;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects one XMLEntry per item element of the news feed; the channel's own
 * title, link and description are not taken.
 */
public class ParserXMLHandler extends DefaultHandler
{
	//-----------------------------------
	// Constant section
	//-----------------------------------
	private final String ITEM = "item";
	private final String TITLE = "title";
	private final String DESCRIPTION = "description";
	private final String LINK = "link";
	private final String PUBDATE = "pubDate";

	//-----------------------------------
	// Data section
	//-----------------------------------
	private StringBuffer buffer;
	/**
	 * Gates endElement, which ignores any tag closed while this is false.
	 */
	private boolean inItem;
	private ArrayList<XMLEntry> entries;
	private XMLEntry currentFeed;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		entries = new ArrayList<XMLEntry>();
		inItem = false;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		// Each start tag replaces the buffer, so a parent's text before a child tag is discarded.
		buffer = new StringBuffer();
		if (localName.equalsIgnoreCase(ITEM)) {
			currentFeed = new XMLEntry();
			inItem = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if (!inItem) return;
		// The buffer is null when this element had a child whose end dropped it, so such an
		// element, like an item itself, reads as the empty string.
		String value = buffer == null ? "" : buffer.toString().trim();
		if (localName.equalsIgnoreCase(TITLE)) {
			currentFeed.setTitle(value);
		} else if (localName.equalsIgnoreCase(DESCRIPTION)) {
			currentFeed.setDescription(value);
		} else if (localName.equalsIgnoreCase(LINK)) {
			currentFeed.setLink(value);
		} else if (localName.equalsIgnoreCase(PUBDATE)) {
			currentFeed.setPubDate(value);
		} else if (localName.equalsIgnoreCase(ITEM)) {
			entries.add(currentFeed);
			inItem = false;
		}
		// Text between this end tag and the next start tag, such as indentation, is then ignored,
		// because characters appends only while a buffer exists.
		buffer = null;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (buffer != null) buffer.append(ch, start, length);
	}

	public ArrayList<XMLEntry> getData()
	{
		// Null before the first parse. After a parse that threw, it holds the items closed before
		// the error.
		return entries;
	}
}
