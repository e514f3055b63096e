/*
 * Checks the content handler on small XML strings parsed from memory with a namespace-aware SAX
 * parser. It expects one entry per closed spectacle and a new list for each parse. Entries closed
 * before a parse error must stay readable.
 */
package ch.elrevio.XMLContentPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.SAXException;

public class ParserXMLContentHandlerTest {

	private static void parse(String xml, ParserXMLContentHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
	}

	@Test
	public void oneEntryPerClosedSpectacleAndAFreshListPerParse() throws Exception {
		ParserXMLContentHandler handler = new ParserXMLContentHandler();
		parse("<content><spectacle><title>A</title><images><image>a.png</image><image>b.png</image></images>"
				+ "<dates><date>1.12</date></dates><videourl>v</videourl></spectacle>"
				+ "<spectacle><title>B</title><color>red</color></spectacle></content>", handler);
		assertEquals(2, handler.getData().size());

		// The same handler is reused here, and the count is 1, not 3, so the list is replaced at
		// each document start.
		parse("<content><spectacle><title>C</title></spectacle></content>", handler);
		assertEquals(1, handler.getData().size());
	}

	@Test
	public void spectacleCutOffBeforeItsEndIsLost() throws Exception {
		ParserXMLContentHandler handler = new ParserXMLContentHandler();
		try {
			// The second spectacle never closes, so the parser throws at the end of input and only
			// entry A remains.
			parse("<content><spectacle><title>A</title></spectacle><spectacle><title>B</title>", handler);
			fail("a cut-off document parses");
		} catch (SAXException expected) {
			assertEquals(1, handler.getData().size());
		}
	}
}
