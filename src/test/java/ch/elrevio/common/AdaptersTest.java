/*
 * Checks the two common adapters against image files in the test data folder. ImageAdapter must
 * split an @-separated list of paths. ImageListViewAdpater must bind a row's text and images, fall
 * back to default images when a row gives none, and rebind a recycled row fully.
 */
package ch.elrevio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.elrevio.ardevaz.AppTestSupport;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/** The common list and gallery adapters. */
public class AdaptersTest extends AppTestSupport {

	@Test
	public void imageAdapterSplitsOnAtSignsButNotALeadingOne() {
		String image = data + "/news/cours.png";
		// Two paths joined by one @ give two entries, and the first view is an ImageView whose
		// drawable was loaded from the file.
		ImageAdapter adapter = new ImageAdapter(context, image + "@" + data + "/news/spectacle.png");
		assertEquals(2, adapter.getCount());
		assertNotNull(((ImageView) adapter.getView(0, null, null)).getDrawable());
		// A leading @ adds no empty entry, and neither does a trailing one, so "@path@" counts one
		// image and an empty string counts none.
		assertEquals(1, new ImageAdapter(context, "@" + image + "@").getCount());
		assertEquals(0, new ImageAdapter(context, "").getCount());
	}

	@Test
	public void listAdapterBindsTheGivenImagesAndResetsRecycledRows() {
		// The first row gives text, image and arrow paths; the second gives text only, so its
		// image views must show defaults.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> first = new HashMap<String, Object>();
		first.put("SimpleListview_TextView", "Premier");
		first.put("SimpleListview_Img", data + "/news/cours.png");
		first.put("SimpleListview_Arrow", data + "/news/spectacle.png");
		HashMap<String, Object> second = new HashMap<String, Object>();
		second.put("SimpleListview_TextView", "Second");
		rows.add(first);
		rows.add(second);
		ImageListViewAdpater adapter = new ImageListViewAdpater(rows, context);
		ListView parent = new ListView(context);

		View row = adapter.getView(0, null, parent);
		ImageView image = (ImageView) row.findViewById(R.id.SimpleListview_Img);
		ImageView arrow = (ImageView) row.findViewById(R.id.SimpleListview_Arrow);
		// The text bound from key SimpleListview_TextView must appear in the view with id
		// SimpleListview_Date.
		assertEquals("Premier", ((TextView) row.findViewById(R.id.SimpleListview_Date)).getText().toString());
		// A given image is laid out 100 wide, and the given arrow is told apart from the default
		// by its intrinsic width of 32.
		assertEquals(100, image.getLayoutParams().width);
		assertEquals(32, arrow.getDrawable().getIntrinsicWidth());
		View plain = adapter.getView(1, null, parent);
		// A row without paths gets an arrow 24 wide and an image 48 wide; these widths mark the
		// defaults.
		assertEquals(24, ((ImageView) plain.findViewById(R.id.SimpleListview_Arrow)).getDrawable().getIntrinsicWidth());
		assertEquals(48, ((ImageView) plain.findViewById(R.id.SimpleListview_Img)).getDrawable().getIntrinsicWidth());

		// Passing the first row as convertView must return that same view rebound to the second
		// row. Its text changes, and the image views held from before must show the defaults again
		// (48 and 24), so the first row's pictures do not stay.
		View recycled = adapter.getView(1, row, parent);
		assertSame(row, recycled);
		assertEquals("Second", ((TextView) row.findViewById(R.id.SimpleListview_Date)).getText().toString());
		assertEquals(48, image.getDrawable().getIntrinsicWidth());
		assertEquals(24, arrow.getDrawable().getIntrinsicWidth());
	}
}
