/*
 * Builds the gallery list from a local XML file. A worker thread reads each "node" element into
 * listItems and each "pic" element into the shared static listPictures. Any missing thumbnail or
 * picture is downloaded into ApplConstants.HTML_PATH, and the attribute value is replaced with
 * that local path. The UI thread then binds listItems to the list view. The first row opens its
 * url with ACTION_VIEW, and every other row starts GaleriePhotosActivity, which reads
 * listPictures.
 */
package ch.elrevio.ardevaz;

import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import ch.elrevio.common.Toolbox;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GalerieActivity extends ActivityGroup {
	private ListView mListViewGalerie;
	/**
	 * Set by initGallerie before skipToTag runs, because skipToTag reads this same parser.
	 */
	private XmlPullParser xpp;
	/**
	 * Holds the entry being built, so that a later CDATA section can attach a "description" to the
	 * most recent node or pic map.
	 */
	private HashMap<String, String> map;

	/**
	 * Static and shared with GaleriePhotosActivity, which reads it by index. It is cleared and
	 * refilled on the worker thread on each parse.
	 */
	public static ArrayList<HashMap<String, String>> listPictures = new ArrayList<HashMap<String,String>>();
	/**
	 * One map per "node" element, keyed by attribute name. The adapter reads its "name" and
	 * "thumbnail" keys.
	 */
	private ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String,String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galerie);

		// Parsing downloads missing images, so it runs on a worker thread. It must end before the
		// adapter is built on the UI thread, because the adapter is bound to listItems as it
		// stands at that moment.
		Thread thread = new Thread() {
			@Override public void run() {
				initGallerie();
				runOnUiThread(new Runnable() {
					public void run() {
						mListViewGalerie = (ListView) findViewById(R.id.listviewbonnesaffaires);
						// A "thumbnail" value is either a local file path or the string form of a
						// drawable id; SimpleAdapter can set either one on an ImageView.
						final SimpleAdapter mSchedule = new SimpleAdapter(GalerieActivity.this.getBaseContext(),
							listItems,
							R.layout.product_listview_item,
							new String[] {"name", "thumbnail"},
							new int[] {R.id.Listview_Title, R.id.Listview_Img});
						mListViewGalerie.setAdapter(mSchedule);
						mListViewGalerie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> av, View view, int position, long id) {
								@SuppressWarnings("unchecked")
								final HashMap<String, String> map = (HashMap<String, String>) mListViewGalerie.getItemAtPosition(position);
								// Only "thumbnail" is rewritten during parsing, so this "url" is
								// still the value from the XML.
								if(position == 0)
								{
									// First entry opens the video
									Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(map.get("url")));
									startActivity(videoIntent);
								}
								else
									{
									// Otherwise, display Pictures
									Intent myIntent = new Intent(GalerieActivity.this, GaleriePhotosActivity.class);
							    	// No extras are passed, because the photos screen reads the
							    	// static listPictures directly.
							    	startActivity(myIntent);
								}
							}
						});
					}
				});
			}
		};
		thread.start();
	}

	public void initGallerie()
	{
		// Any parse, network or file error ends parsing here; entries added before the error
		// remain in both lists.
		try{
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		xpp = factory.newPullParser();

    		// Clearing first stops a second onCreate from appending duplicate entries.
    		listItems.clear();
    		listPictures.clear();

    		// Control if the xml file exists
    		File fTemp = new File(ApplConstants.XML_PATH, Toolbox.XML_FILENAME);

    		// If yes, read it
    		if(fTemp.exists())
    		{
    			// The file is only checked for under XML_PATH; the content is read through a URL
    			// built from XML_FILE_PATH.
    			URL url = new URL(ApplConstants.XML_FILE_PATH + "/" + Toolbox.XML_FILENAME);
    			// getInputStream returns null if the connection cannot be opened.
    			xpp.setInput(getInputStream(url), "UTF-8");

    			// Events before the first "gallery" element are skipped; if none exists, the
    			// parser stops at END_DOCUMENT and the loop below does not run.
    			skipToTag("gallery");
    			String sEndTag = "gallery";

    			// The first event seen is the "gallery" tag itself, which matches neither "node"
    			// nor "pic".
    			int eventType = xpp.getEventType();
    			while (eventType != XmlPullParser.END_DOCUMENT)
    			{
    				if(eventType == XmlPullParser.START_TAG)
    				{
    					String tagName = xpp.getName();
    					// Tag names are compared ignoring case, but attribute names below are
    					// compared exactly.
    					if(tagName.equalsIgnoreCase("node"))
    					{
    						// Read current type
    						String sTemp, sTemp1, sTemp2;

    						int nAttrib = xpp.getAttributeCount();
    						map = new HashMap<String,String>();

    						// Read data inside
    						for (int j = 0; j < nAttrib; j++)
    						{
    							sTemp = xpp.getAttributeName(j);
    							sTemp1 = xpp.getAttributeValue(j);
    							sTemp2 = sTemp1;

    							// Control if already downloaded
    							if(sTemp.equals("thumbnail"))
    							{
    								// Values shorter than two characters become the placeholder
    								// icon's resource id, written as a string.
    								if (sTemp1.length()<2)
    									sTemp1 = String.valueOf(R.drawable.ico_customer);
    								else
    								{
    									// Keeps the file name with its leading slash; for example,
    									// "/img/a.jpg" becomes "/a.jpg", then HTML_PATH +
    									// "/a.jpg".
    									sTemp1 = sTemp1.substring(sTemp1.lastIndexOf("/"));
    									sTemp1 = ApplConstants.HTML_PATH + sTemp1;
    	   								File f = new File(sTemp1);
    									// Downloads happen only once per file name, so two URLs
    									// ending in the same name share one local file.
    									if(!f.exists())
    	    							{
    										// Create directory if necessary
    										File f1 = new File(ApplConstants.HTML_PATH);
    										f1.mkdirs();

    										// sTemp2 still holds the remote address from the XML.
    										URL url1 = new URL (sTemp2);
    	    								URLConnection connectionLink = url1.openConnection();
    	    								InputStream readerDesc =
    	    			    					new BufferedInputStream(connectionLink.getInputStream(), 16384);
    	    			    				// The write overwrites f, and Toolbox.copyFile copies to
    	    			    				// the end of the stream.
    	    			    				OutputStream out = new FileOutputStream(f);

    	    			    		        Toolbox.copyFile(readerDesc, out);
    	    			    		        out.close();
    	    			    		        readerDesc.close();
    	    							}
    								}
    							}
    							// The map keeps the local path, not the remote address.
    							map.put(sTemp, sTemp1);
    						}
    		    			listItems.add(map);
    					}
    		    		else if(tagName.equalsIgnoreCase("pic"))
    		    		{
    						// Read current type
    						String sTemp, sTemp1, sTemp2;

    						int nAttrib = xpp.getAttributeCount();
    						map = new HashMap<String,String>();

    						// Read data inside
    						for (int j = 0; j < nAttrib; j++)
    						{
    							sTemp = xpp.getAttributeName(j);
    							sTemp1 = xpp.getAttributeValue(j);
    							sTemp2 = sTemp1;

    							// Control if already downloaded
    							if(sTemp.equals("url"))
    							{
    								if (sTemp1.length()<2)
    									sTemp1 = String.valueOf(R.drawable.ico_customer);
    								else
    								{
    									sTemp1 = sTemp1.substring(sTemp1.lastIndexOf("/"));
    									sTemp1 = ApplConstants.HTML_PATH + sTemp1;
    	   								File f = new File(sTemp1);
    									if(!f.exists())
    	    							{
    										File f1 = new File(ApplConstants.HTML_PATH);
    										f1.mkdirs();

    										URL url1 = new URL (sTemp2);
    	    								URLConnection connectionLink = url1.openConnection();
    	    								InputStream readerDesc =
    	    			    					new BufferedInputStream(connectionLink.getInputStream(), 16384);
    	    			    				OutputStream out = new FileOutputStream(f);

    	    			    		        Toolbox.copyFile(readerDesc, out);
    	    			    		        out.close();
    	    			    		        readerDesc.close();
    	    							}
    								}
    							}
    							map.put(sTemp, sTemp1);
    						}
    		    			// The photos screen reads these maps' "url" and "legend" keys.
    		    			listPictures.add(map);
    					}
    				}
    				else if(eventType == XmlPullParser.CDSECT)
    				{
    					String sTemp1 = xpp.getText();
    					map.put("description", sTemp1);
    				}
    				else if(eventType == XmlPullParser.END_TAG)if(sEndTag.equals(xpp.getName()))break;
    				// nextToken, not next, is used so CDATA is reported as CDSECT instead of being
    				// merged into TEXT.
    				eventType = xpp.nextToken();
    			}
    		}
		}
		catch(Exception e)
		{
			Log.e("GalerieActivity.java - initGallerie", e.toString());
		}
	}

	/**
	 * Returns null if opening fails; the IOException is dropped.
	 */
	private InputStream getInputStream(URL url)
	{
		InputStream myStream =null;
		try
		{
			myStream =url.openConnection().getInputStream();
		}
		catch (IOException e) {
		}
		return myStream;
	}

	/**
	 * Advances with next() until the current event's name equals tagName; text events have no
	 * name, so they never match.
	 */
	private void skipToTag( String tagName ) throws Exception
	{
		int type = xpp.getEventType();
		while( type != XmlPullParser.END_DOCUMENT )
		{
			if( tagName.equals( xpp.getName()) )
				break;
			type = xpp.next();
		}
	}
}
