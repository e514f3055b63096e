/*
 * Exercises Toolbox's static helpers, one area per test. The tests cover modulo and rounding, and
 * mapping a Locale to a language constant or code. They also cover regex replacement, and folder
 * creation, file checks, HTTP downloads and asset copies in a temporary folder. The last test
 * saves localized news fetched with the default locale's language.
 */
package ch.elrevio.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.elrevio.ardevaz.AppTestSupport;
import ch.elrevio.ardevaz.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

/** Toolbox: arithmetic, languages, text, files and downloads from the stand-in web service. */
public class ToolboxTest extends AppTestSupport {

	@Test
	public void modAndRounding() {
		// -7 with 3 gives 2, not the -1 that Java's % gives, and 7 gives 1.
		assertEquals(2, Toolbox.getMod(-7, 3));
		assertEquals(1, Toolbox.getMod(7, 3));
		// Rounding at the given decimals takes 2.345 to 2.35, while -1.25 at one decimal gives
		// -1.2, so a negative half rounds toward positive infinity; delta 0 requires exact
		// equality.
		assertEquals(2.35, Toolbox.roundDouble(2.345, 2), 0);
		assertEquals(-1.2, Toolbox.roundDouble(-1.25, 1), 0);
	}

	@Test
	public void languagesFallBackToFrench() {
		// Any language other than German or Italian falls back to French, as Spanish shows; the
		// category parameter gives "DE" for German and "FR" for English.
		assertEquals(Toolbox.LANGUAGE_FRENCH, Toolbox.getLanguageValue(new Locale("fr", "CH")));
		assertEquals(Toolbox.LANGUAGE_GERMAN, Toolbox.getLanguageValue(Locale.GERMANY));
		assertEquals(Toolbox.LANGUAGE_ITALIAN, Toolbox.getLanguageValue(Locale.ITALIAN));
		assertEquals(Toolbox.LANGUAGE_FRENCH, Toolbox.getLanguageValue(new Locale("es")));
		assertEquals("DE", Toolbox.getCategoryParameterLanguage(Locale.GERMAN));
		assertEquals("FR", Toolbox.getCategoryParameterLanguage(Locale.ENGLISH));
	}

	@Test
	public void replaceTakesARegularExpression() {
		// The pattern argument is a regular expression: % matches itself and is removed, but "."
		// matches any character, so all three characters of "a.b" become "-".
		assertEquals("fe80::1wlan0", Toolbox.replaceSignInHtml("fe80::1%wlan0", "%", ""));
		assertEquals("---", Toolbox.replaceSignInHtml("a.b", ".", "-"));
	}

	@Test
	public void foldersAndFiles() throws Exception {
		File root = Files.createTempDirectory("toolbox").toFile();
		// The call answers true when it creates the folders, both levels of the leading-slash path
		// here, and false when they already exist.
		assertTrue(Toolbox.checkAndCreateDirectory(root, "/pictures/small"));
		assertFalse(Toolbox.checkAndCreateDirectory(root, "/pictures/small"));
		assertTrue(new File(root, "pictures/small").isDirectory());
		assertFalse(Toolbox.checkFileExistence(root, "cours.png"));

		// A successful download returns true and must equal data/news/cours.png byte for byte; a
		// path the server lacks gives false.
		assertTrue(Toolbox.download(root.getPath(), "http://registration.example/news/cours.png", "cours.png"));
		assertTrue(Toolbox.checkFileExistence(root, "cours.png"));
		assertArrayEquals(Files.readAllBytes(new File(data, "news/cours.png").toPath()), Files.readAllBytes(new File(root, "cours.png").toPath()));
		assertFalse(Toolbox.download(root.getPath(), "http://registration.example/news/missing.png", "missing.png"));

		File copy = new File(root, "README.md");
		Toolbox.copyAssets("geoid_map", "README.md", copy.getPath(), context);
		try (InputStream asset = context.getAssets().open("geoid_map/README.md")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
	}

	@Test
	public void localizedNewsTakesTheLanguageFromTheLocale() throws Exception {
		// The file name carries the id 44 passed below and a de suffix. The default locale is set
		// to Germany so that Toolbox asks for German, and it is restored in finally so later tests
		// keep their locale.
		Files.write(new File(data, "GetNewsLocalized/44_de").toPath(), "<rss>de</rss>".getBytes("UTF-8"));
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertTrue(Toolbox.getNewsLocalizedFromApplicatonService(context, "", context.getString(R.string.application_getNews_method),
					"", context.getString(R.string.application_service_url), "44"));
		} finally {
			Locale.setDefault(before);
		}
		// The news is saved in the app's private folder HTML_SUBPATH as NEW_FILENAME, with a
		// newline added after the served line.
		File saved = new File(context.getDir(Toolbox.HTML_SUBPATH, 0), Toolbox.NEW_FILENAME);
		assertEquals("<rss>de</rss>\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}
}
