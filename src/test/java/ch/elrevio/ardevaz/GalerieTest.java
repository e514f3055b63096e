package ch.elrevio.ardevaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.elrevio.common.Toolbox;

import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Galerie tab and photos screen, on the content XML that a news sync saves. */
public class GalerieTest extends AppTestSupport {

	@Before
	public void saveContentXml() {
		assertTrue(Toolbox.getContentXMLFromApplicatonService(context, context.getString(R.string.application_getContentXML_action),
				context.getString(R.string.application_getContentXML_method), context.getString(R.string.application_service_namespace),
				context.getString(R.string.application_service_url), "44"));
	}

	private ListView galerie() {
		return (ListView) Robolectric.buildActivity(GalerieActivity.class).setup().get().findViewById(R.id.listviewbonnesaffaires);
	}

	@Test
	public void listsTheGalleryNodesWithThumbnailsDownloadedOnce() {
		ListView list = galerie();
		assertEquals(2, list.getCount());
		HashMap<?, ?> video = (HashMap<?, ?>) list.getItemAtPosition(0);
		assertEquals("Vidéo du spectacle", video.get("name"));
		assertEquals(ApplConstants.FILE_PATH + "/video.png", video.get("thumbnail"));
		assertTrue(new File(ApplConstants.FILE_PATH, "photos.png").exists());
		assertEquals(ApplConstants.FILE_PATH + "/pic2.png", GalerieActivity.listPictures.get(1).get("url"));

		new File(data, "content/video.png").delete();
		new File(data, "content/photos.png").delete();
		assertEquals(2, galerie().getCount());
		assertEquals(2, GalerieActivity.listPictures.size());
	}

	@Test
	public void firstRowPlaysTheVideoOthersOpenThePhotos() {
		ListView list = galerie();
		list.performItemClick(null, 0, 0);
		Intent video = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://registration.example/content/spectacle.mp4", video.getDataString());

		list.performItemClick(null, 1, 1);
		Intent photos = shadowOf(context).getNextStartedActivity();
		GaleriePhotosActivity screen = Robolectric.buildActivity(GaleriePhotosActivity.class, photos).setup().get();
		TextView legend = (TextView) screen.findViewById(R.id.OneContent_Desc3);
		assertEquals("Le spectacle 2026", legend.getText().toString());
		Gallery gallery = (Gallery) screen.findViewById(R.id.OneContent_Gallery);
		assertEquals(2, gallery.getCount());
		gallery.performItemClick(null, 1, 1);
		assertEquals("Les cours enfants", legend.getText().toString());
		assertNotNull(((ImageView) screen.findViewById(R.id.ImageView01)).getDrawable());
	}
}
