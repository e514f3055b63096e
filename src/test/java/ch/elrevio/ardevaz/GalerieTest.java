/*
 * Before each test, fetches the content XML for application 44 through Toolbox and saves it.
 * galerie() then builds the gallery screen and waits until its list has an adapter, because images
 * load in the background. The tests check the rows and downloaded thumbnails, reuse of saved
 * images after the service loses them, the icon shown for unusable image values, and what a click
 * on each row opens.
 */
package ch.elrevio.ardevaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.elrevio.common.Toolbox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Galerie tab and photos screen, on the content XML that a news sync saves. */
public class GalerieTest extends AppTestSupport {

	@Before
	public void saveContentXml() {
		// The fetch's boolean result is asserted, so a failed download stops the test before any
		// screen is built.
		assertTrue(Toolbox.getContentXMLFromApplicatonService(context, context.getString(R.string.application_getContentXML_action),
				context.getString(R.string.application_getContentXML_method), context.getString(R.string.application_service_namespace),
				context.getString(R.string.application_service_url), "44"));
	}

	private ListView galerie() throws Exception {
		ListView list = (ListView) Robolectric.buildActivity(GalerieActivity.class).setup().get().findViewById(R.id.listviewbonnesaffaires);
		// Returns null while the adapter is missing, which keeps waitFor idling the main looper.
		return waitFor(() -> list.getAdapter() == null ? null : list);
	}

	@Test
	public void listsTheGalleryNodesWithThumbnailsDownloadedOnce() throws Exception {
		ListView list = galerie();
		assertEquals(2, list.getCount());
		HashMap<?, ?> video = (HashMap<?, ?>) list.getItemAtPosition(0);
		assertEquals("Vidéo du spectacle", video.get("name"));
		// Thumbnails point at local copies under HTML_PATH, not at the web URLs.
		assertEquals(ApplConstants.HTML_PATH + "/video.png", video.get("thumbnail"));
		assertTrue(new File(ApplConstants.HTML_PATH, "photos.png").exists());
		assertEquals(ApplConstants.HTML_PATH + "/pic2.png", GalerieActivity.listPictures.get(1).get("url"));

		// With the source images deleted, a second open still lists 2 rows and 2 pictures, so the
		// files saved by the first open are used.
		new File(data, "content/video.png").delete();
		new File(data, "content/photos.png").delete();
		assertEquals(2, galerie().getCount());
		assertEquals(2, GalerieActivity.listPictures.size());
	}

	@Test
	public void imagesAreDownloadedOffTheUiThread() throws Exception {
		// Holding the first image request keeps the download open. The list then has no adapter
		// yet, which shows the setup did not block on the network.
		service.hold("/content/video.png");
		ListView list = (ListView) Robolectric.buildActivity(GalerieActivity.class).setup().get().findViewById(R.id.listviewbonnesaffaires);
		assertNull(list.getAdapter());
		service.release();
		assertEquals(2, waitFor(() -> list.getAdapter()).getCount());
	}

	@Test
	public void shortImageValuesShowTheIconAndTheRestIsStillRead() throws Exception {
		Path saved = new File(context.getDir("contentxml", 0), "contentxml.htm").toPath();
		String xml = new String(Files.readAllBytes(saved), StandardCharsets.UTF_8);
		// Replaces the video image with an empty value and one picture with the single letter x.
		// Both must fall back to the ico_customer drawable id, stored as a string, while the other
		// rows are still read.
		xml = xml.replace("http://registration.example/content/video.png", "").replace("http://registration.example/content/pic1.png", "x");
		Files.write(saved, xml.getBytes(StandardCharsets.UTF_8));
		ListView list = galerie();
		assertEquals(2, list.getCount());
		assertEquals(String.valueOf(R.drawable.ico_customer), ((HashMap<?, ?>) list.getItemAtPosition(0)).get("thumbnail"));
		assertEquals(String.valueOf(R.drawable.ico_customer), GalerieActivity.listPictures.get(0).get("url"));
		assertEquals(2, GalerieActivity.listPictures.size());
	}

	@Test
	public void firstRowPlaysTheVideoOthersOpenThePhotos() throws Exception {
		ListView list = galerie();
		// Row 0 starts a view intent on the spectacle video URL.
		list.performItemClick(null, 0, 0);
		Intent video = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://registration.example/content/spectacle.mp4", video.getDataString());

		list.performItemClick(null, 1, 1);
		Intent photos = shadowOf(context).getNextStartedActivity();
		// The intent started by row 1 builds the photos screen. Its legend first shows the first
		// picture's text, then changes to the text of the selected gallery item.
		GaleriePhotosActivity screen = Robolectric.buildActivity(GaleriePhotosActivity.class, photos).setup().get();
		TextView legend = (TextView) screen.findViewById(R.id.OneContent_Desc3);
		assertEquals("Le spectacle 2026", legend.getText().toString());
		Gallery gallery = (Gallery) screen.findViewById(R.id.OneContent_Gallery);
		assertEquals(2, gallery.getCount());
		gallery.performItemClick(null, 1, 1);
		assertEquals("Les cours enfants", legend.getText().toString());
		// The large image view holds a drawable after the gallery click.
		assertNotNull(((ImageView) screen.findViewById(R.id.ImageView01)).getDrawable());
	}
}
