/*
 * Exercises the News tab against the local service's French feed for application 44. It covers the
 * synced list and the files saved under HTML_PATH, the alert when the feed is missing, and opening
 * a row in the HTML viewer. It also covers when a return to the tab syncs again, and FeedPlayer on
 * a good and a cut-off feed. syncedList waits until the list view is present.
 */
package ch.elrevio.ardevaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import ch.elrevio.feedPlayer.FeedPlayer;
import ch.elrevio.feedPlayer.XMLEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** News tab, article view and the feed reader. */
@Config(qualifiers = "fr")
public class NewsTest extends AppTestSupport {

	private ListView syncedList(NewsActivity news) throws Exception {
		return waitFor(() -> (ListView) news.findViewById(R.id.listviewnews));
	}

	@Test
	public void syncSavesPagesAndImagesAndListsThem() throws Exception {
		ListView list = syncedList(Robolectric.buildActivity(NewsActivity.class).setup().get());
		HashMap<?, ?> row = (HashMap<?, ?>) list.getItemAtPosition(1);
		assertEquals("Nouveaux cours pour enfants", row.get("title"));
		assertEquals("15.11.2026", row.get("pubDate"));
		// The row image points at the local copy, not at the feed's image URL.
		assertEquals(ApplConstants.HTML_PATH + "/cours.png", row.get("image"));
		// Each saved page and image must equal the service's file byte for byte.
		for (String name : new String[] {"spectacle.htm", "spectacle.png", "cours.htm", "cours.png"}) {
			assertArrayEquals(name, Files.readAllBytes(new File(data, "news/" + name).toPath()),
					Files.readAllBytes(new File(ApplConstants.HTML_PATH, name).toPath()));
		}
	}

	@Test
	public void noFeedShowsTheNetworkAlert() throws Exception {
		// Deleting the feed file makes the feed request fail.
		new File(data, "GetNewsLocalized/44_fr").delete();
		Robolectric.buildActivity(NewsActivity.class).setup();
		String expected = context.getString(R.string.application_networks_unavailable_db_msg);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& expected.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	@Test
	public void tappedRowOpensItsSavedPageAndComingBackDoesNotSyncAgain() throws Exception {
		ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
		ListView list = syncedList(controller.get());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent article = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(DisplayHtml.class.getName(), article.getComponent().getClassName());
		// param1 carries the local path of the saved page.
		assertEquals(ApplConstants.HTML_FILE_PATH + "/spectacle.htm", article.getStringExtra("param1"));

		WebView webView = (WebView) Robolectric.buildActivity(DisplayHtml.class, article).setup().get().findViewById(R.id.webview);
		assertEquals(ApplConstants.HTML_FILE_PATH + "/spectacle.htm", shadowOf(webView).getLastLoadedUrl());
		assertEquals(DisplayHtml.class.getName() + "$DisplayHtmlWebViewClient", shadowOf(webView).getWebViewClient().getClass().getName());
		// A link followed inside the page loads in the same web view.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://school.example/");
		assertEquals("http://school.example/", shadowOf(webView).getLastLoadedUrl());

		Dialog syncDialog = ShadowDialog.getLatestDialog();
		// After the article was opened, stopping and resuming shows no new dialog, so no new sync
		// starts.
		controller.pause().stop().restart().resume();
		waitFor(() -> true);
		assertSame(syncDialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSecondSyncLeavesTheShownListWhole() throws Exception {
		ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
		ListView list = syncedList(controller.get());
		controller.pause().stop().restart().resume();
		// Holding the first page download keeps the next resync in progress.
		service.hold("/news/spectacle.htm");
		controller.pause().stop().restart().resume();
		// Waits until the service is holding a request.
		waitFor(service::waiting);
		// While the resync runs, the shown list still has both rows.
		assertEquals(2, list.getAdapter().getCount());
		service.release();
		// Waits until a new list view replaces the old one, which happens once the held resync
		// finishes.
		ListView resynced = waitFor(() -> {
			ListView shown = (ListView) controller.get().findViewById(R.id.listviewnews);
			return shown == list ? null : shown;
		});
		assertEquals(2, resynced.getCount());
	}

	@Test
	public void feedReaderTakesItemsOnlyAndAnswersNullForABrokenFeed() throws Exception {
		File feed = new File(data, "GetNewsLocalized/44_fr");
		// getFeeds opens any URL that java.net.URL can read, so a file URI reads the feed straight
		// from disk.
		ArrayList<XMLEntry> entries = FeedPlayer.getFeeds(feed.toURI().toString());
		assertEquals(2, entries.size());
		// In this feed, description carries the article page and link carries the image.
		assertEquals("http://registration.example/news/spectacle.htm", entries.get(0).getDescription());
		assertEquals("http://registration.example/news/spectacle.png", entries.get(0).getLink());

		// The feed is cut off inside an item, so the parse throws and getFeeds returns null, not
		// the partial list.
		Files.write(feed.toPath(), "<rss><channel><item><title>coupé".getBytes("UTF-8"));
		assertNull(FeedPlayer.getFeeds(feed.toURI().toString()));
	}
}
