/*
 * Turns an XML stream of spectacle elements into a list of XMLContentEntry objects as a SAX parser
 * pushes events into it. startDocument makes a fresh list, and startElement opens a new entry at
 * each spectacle and starts a fresh text buffer for every element. characters fills that buffer,
 * and endElement hands the buffered text to the matching setter or adder and closes the entry at
 * the end of spectacle. Callers run a parse with this handler and then read the result through
 * getData.
 */
package ch.elrevio.XMLContentPlayer;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserXMLContentHandler extends DefaultHandler 
{
	//-----------------------------------
	// Constant section
	//-----------------------------------
	private final String SPECTACLE = "spectacle";
	private final String TITLE = "title";
	private final String SUBTITLE = "subtitle";
	private final String TYPE = "type";
	private final String DESCRIPTION = "description";
	private final String DESCRIPTION2 = "description2";
	private final String DESCRIPTION3 = "description3";
	private final String COLOR = "color";
	private final String DATES = "dates";
	private final String DATE = "date";
	private final String MAINIMAGE = "mainimage";
	private final String BANNERIMAGE = "bannerimage";
	private final String IMAGES = "images";
	private final String IMAGE = "image";
	private final String VIDEOURL = "videourl";
	private final String LINKS = "links";
	private final String LINK = "link";

	//-----------------------------------
	// Data section
	//-----------------------------------
	private StringBuffer buffer;
	/**
	 * Set true when a spectacle opens and false when it closes; field tags seen while it is false
	 * are ignored.
	 */
	private boolean inSpectacle;
	private boolean inImage;
	private boolean inDate;
	/**
	 * Created in startDocument, so getData returns null until a parse has begun.
	 */
	private ArrayList<XMLContentEntry> entries;
	private XMLContentEntry currentEntry;

	//-----------------------------------
	// Override part
	//-----------------------------------
    @Override
    public void processingInstruction(String target, String data) throws SAXException {

    	super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException {

    	super.startDocument();
    	entries = new ArrayList<XMLContentEntry>();
        inSpectacle = false;
        inImage = false;
        inDate = false;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {

        // Every opening tag discards earlier text, so whitespace between tags or the text of a
        // container element never leaks into the next field.
        buffer = new StringBuffer();
        // Names are matched on localName, case-insensitively, so the parser must be
        // namespace-aware; <Spectacle> and <spectacle> both open an entry.
        if (localName.equalsIgnoreCase(SPECTACLE)) {

            currentEntry = new XMLContentEntry();
        	inSpectacle = true;
			inImage = true;
			inDate = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {

        if (localName.equalsIgnoreCase(TITLE) && inSpectacle) {
            currentEntry.setTitle(buffer.toString());
            // Nulling the buffer stops characters from collecting text until the next opening tag;
            // a repeated tag inside one entry calls the setter again with the later text.
            buffer = null;
        }
        
        if (localName.equalsIgnoreCase(SUBTITLE) && inSpectacle) {
            currentEntry.setSubTitle(buffer.toString());
            buffer = null;
        }

        if (localName.equalsIgnoreCase(TYPE) && inSpectacle) {
            currentEntry.setType(buffer.toString());
            buffer = null;
        }

        if (localName.equalsIgnoreCase(DESCRIPTION) && inSpectacle) {
            currentEntry.setDescription(buffer.toString());
            buffer = null;
        }

        if (localName.equalsIgnoreCase(DESCRIPTION2) && inSpectacle) {
            currentEntry.setDescription2(buffer.toString());
            buffer = null;
        }

        if (localName.equalsIgnoreCase(DESCRIPTION3) && inSpectacle) {
            currentEntry.setDescription3(buffer.toString());
            buffer = null;
        }

        if (localName.equalsIgnoreCase(COLOR) && inSpectacle) {
            currentEntry.setColor(buffer.toString());
            buffer = null;
        }

        if (localName.equalsIgnoreCase(MAINIMAGE) && inSpectacle) {
            currentEntry.setMainImage(buffer.toString());
            buffer = null;
        }

        if (localName.equalsIgnoreCase(BANNERIMAGE) && inSpectacle) {
            currentEntry.setBannerImage(buffer.toString());
            buffer = null;
        }

        if (localName.equalsIgnoreCase(VIDEOURL) && inSpectacle) {
            currentEntry.setVideoUrl(buffer.toString());
            buffer = null;
        }

        // Unlike the single-value fields, each image or date tag adds one more value, in document
        // order.
        if (localName.equalsIgnoreCase(IMAGE) && inImage) {
            currentEntry.addImage(buffer.toString());
            buffer = null;
        }

        if (localName.equalsIgnoreCase(DATE) && inDate) {
            currentEntry.addDate(buffer.toString());
            buffer = null;
        }

        // The entry is added even if some fields never appeared; the flags drop so that stray
        // field tags after it change nothing.
        if (localName.equalsIgnoreCase(SPECTACLE)) {
            entries.add(currentEntry);
        	inSpectacle = false;
			inImage = false;
			inDate = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String lecture = new String(ch, start, length);
        // A parser may split one text node over several calls, so pieces are appended rather than
        // assigned.
        if (buffer != null) buffer.append(lecture);
    }

	public ArrayList<XMLContentEntry> getData()
	{
		return entries;
	}
}
