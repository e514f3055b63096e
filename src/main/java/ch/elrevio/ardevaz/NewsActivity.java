/*
 * Shows a news list that is refreshed from a remote service each time the screen starts, except
 * once right after a load. onStart posts UPDATE_STARTED to the handler, which shows a progress
 * dialog and runs synchroProcedure on a worker thread. That thread calls the Toolbox services,
 * parses the local feed file with FeedPlayer, builds listItem and can download each entry's HTML
 * page and image. It then posts UPDATE_FINISHED, and the handler binds the list in displayContent.
 * The static flags on MainActivity decide whether the next onStart syncs again.
 */
package ch.elrevio.ardevaz;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import ch.elrevio.common.Toolbox;
import ch.elrevio.feedPlayer.FeedPlayer;
import ch.elrevio.feedPlayer.XMLEntry;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsActivity extends ActivityGroup {

	private ListView mListViewNews;
	/**
	 * Each row map holds the keys "pubDate", "title", "description" and "image". A sync replaces
	 * the whole list, and a failed sync leaves the previous one in place.
	 */
	private ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String,String>>();
    WebView mWebView;
    private ProgressDialog progressDialog;
    private Message m;
    
    private final static int UPDATE_STARTED = 0;
    private final static int UPDATE_FINISHED = 1;
    
    /**
     * The handler is built while the activity is constructed, so its messages run on the UI
     * thread. That is why both dialog and view work go through it.
     */
    private Handler handler=new Handler(){
        @Override public void handleMessage(Message msg){
            switch (msg.what) {
            case UPDATE_STARTED:
        		// The dialog is indeterminate and not cancelable, so it stays up until
        		// UPDATE_FINISHED arrives; synchroProcedure sends it also when it fails.
        		progressDialog=ProgressDialog.show(NewsActivity.this, getString(R.string.application_synchro_title),getString(R.string.application_synchro_msg), 
        																				true, false);
    			Thread thread = new Thread() {
                    @Override public void run() {
                    	synchroProcedure();
                    }
                };
                thread.start();
            break;

            case UPDATE_FINISHED:
            	displayContent();
            	// The dialog is dismissed only after the list is bound, so it covers the
            	// re-inflated screen until it is ready.
            	if (progressDialog.isShowing()) progressDialog.dismiss();
            break;
            default:
            break;
            }
            
        }
    };
		

    /**
     * No content view is set here; the screen gets its layout only when the first sync finishes
     * and displayContent runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
	
	/**
	 * Runs on a worker thread; it touches views only through runOnUiThread or the handler. Any
	 * exception logs and still sends UPDATE_FINISHED.
	 */
	private void synchroProcedure() {
		try {
			Toolbox.getContentXMLFromApplicatonService(this,getString(R.string.application_getContentXML_action), getString(R.string.application_getContentXML_method),
											getString(R.string.application_service_namespace), getString(R.string.application_service_url), "44");
			boolean bSaveFiles; 
			// The boolean returned here decides whether the per-entry pages and images below are
			// downloaded.
			bSaveFiles = Toolbox.getNewsLocalizedFromApplicatonService(this,getString(R.string.application_getNews_action), getString(R.string.application_getNews_method),
											getString(R.string.application_service_namespace), getString(R.string.application_service_url), "44");
			
			ArrayList<XMLEntry> entries;
			// When parsing gives null, listItem is not replaced, and UPDATE_FINISHED below rebinds
			// the previous rows.
			entries = FeedPlayer.getFeeds(ApplConstants.HTML_FILE_PATH + "/" + Toolbox.NEW_FILENAME);
			if (entries == null){
				// dialogs must be created on the UI thread
				runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog alertDialog = new AlertDialog.Builder(NewsActivity.this).create();
						alertDialog.setTitle(getString(R.string.application_networks_unavailable_title));
						alertDialog.setMessage(getString(R.string.application_networks_unavailable_db_msg));
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.cancel();}});
						alertDialog.show();
					}
				});
				
			}else{
			    String sTempImg;
			    String sTemp;
			    
				// The shown adapter keeps the previous list; a new one is filled on this thread
				// and displayContent binds it.
				listItem = new ArrayList<HashMap<String,String>>();
		        for (XMLEntry entry : entries) {
		        		HashMap<String, String> map = new HashMap<String, String>();
		        		map.put("pubDate", entry.getPubDate());
		           		map.put("title", entry.getTitle());
		           		map.put("description", entry.getDescription());
		           		
		           		sTempImg = entry.getLink();
		           		sTemp = sTempImg;
		           		if (sTemp.length() < 2) {
		           			   map.put("image", String.valueOf(R.drawable.ico_customer));
		           		}else {
		           			int i = sTemp.lastIndexOf("/");
		           				if (i < 0) {
		           					map.put("image", String.valueOf(R.drawable.ico_customer));
		           				} else{
		           					sTemp = sTemp.substring(i);
		           					map.put("image", ApplConstants.HTML_PATH + sTemp);
		           				}
		           		}
		           		listItem.add(map);
	
			            if (bSaveFiles) {
			    		    // The try is per entry, so one failed download skips only that entry's
			    		    // files, while its row stays in the list.
			    		    try {				            	
				            	// The description is treated as the URL of an HTML page. Its lines
				            	// are joined with "\n" because readLine strips the line endings.
				            	// The page is saved in the private HTML_SUBPATH directory under
				            	// the text after the last slash, so ".../news/n12.htm" is stored
				            	// as "n12.htm".
				            	if (entry.getDescription().length() > 0){
				            		URL url;
				            		URLConnection conn;
				                	url = new URL(entry.getDescription());
				                	conn = url.openConnection();
				                	
				                	BufferedReader bufferedReader;
				                    bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()), 16384);
				        		    StringBuffer stringBuffer;
				                    stringBuffer = new StringBuffer();
				                    String sLine;
				                    
				        		    while ((sLine = bufferedReader.readLine()) != null) {
				        		    	stringBuffer.append(sLine).append("\n");
				        		    }
				        		    bufferedReader.close();
				        		    sTemp = entry.getDescription();
				        		    sTemp = sTemp.substring(sTemp.lastIndexOf("/")+1);
				            		
					        		//Sauvegarde du htm	
				            		File dir = this.getDir(Toolbox.HTML_SUBPATH, Context.MODE_PRIVATE);
					                File myNews = new File(dir, sTemp ); 
					                FileWriter fWriter = new FileWriter( myNews );			                
						    		fWriter.write(stringBuffer.toString());
			                        fWriter.flush();
					                fWriter.close();
				            	}
					           //Sauvegarde des photos
				            	if (entry.getLink().length() > 0){
				            		sTemp = entry.getLink();
				            		sTemp = sTemp.substring(sTemp.lastIndexOf("/"));
				            		File f = new File(ApplConstants.HTML_PATH + sTemp);
				            		if (!f.exists()) {
				            			URL ImgUrl;
				            			URLConnection ImgUrlConn;
				            	    
				            			ImgUrl = new URL(sTempImg);
					            	    ImgUrlConn = ImgUrl.openConnection();	            			
					            	    InputStream inputStr = new BufferedInputStream(ImgUrlConn.getInputStream(), 16384);
					            		OutputStream out = new FileOutputStream(f);
					            		Toolbox.copyFile(inputStr, out);
					            		out.close();
					            		inputStr.close();
				            		}
				            	}				            	
			    		    }catch (Exception e) {
			    		    	Log.e("NewsActivity.java - OnStart-SaveFiles", e.toString());
			    		    }			        	
			            }
		        }
		    }
	        // UPDATE_FINISHED is sent on both branches, including the null-feed alert case, so the
	        // progress dialog always closes.
	        m = new Message();
	        m.what = UPDATE_FINISHED;
	        handler.sendMessage(m);
	    }catch (Exception e) {
	    	Log.e("NewsActivity.java - synchroProcedure", e.toString());
	    	handler.sendEmptyMessage(UPDATE_FINISHED);
	    }
    }
	
	private void displayContent() {
		try {
			// The layout is inflated again and the listener re-attached on each call, and the
			// adapter reads the current listItem.
			setContentView(R.layout.news);
			mListViewNews = (ListView)findViewById(R.id.listviewnews);
			// The key array and the view-id array are matched by position: image, pubDate and
			// title go to the image, date and description views.
			SimpleAdapter mSchedule = new SimpleAdapter(this.getBaseContext(), 
					listItem,//données
		            R.layout.simple_listview_item, //layout contenant les id des vue
		            new String[] {"image","pubDate", "title"}, //données
		            new int[] {R.id.SimpleListview_Img,R.id.SimpleListview_Date, R.id.SimpleListview_Description}); //id des vues
			mListViewNews.setAdapter(mSchedule);
	        // Setting both flags makes the next onStart skip one sync, so returning here after a
	        // load does not refetch at once.
	        MainActivity.bNewsStarted = true;
	        MainActivity.bNewsFirstLoad = true;
			
			mListViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// The local file path is built from the last segment of the description, slash
			// included. For example, ".../n12.htm" gives HTML_FILE_PATH + "/n12.htm", matching
			// where synchroProcedure saved the page. When there is no slash, the whole description
			// is appended unchanged.
			HashMap<String, String> map =(HashMap<String, String>)mListViewNews.getItemAtPosition(position);
				
		        	Bundle bundle = new Bundle();
		        	String sTemp;
		        	sTemp = map.get("description");
		        	int i = sTemp.lastIndexOf("/");
		    		if (i > -1) {sTemp = sTemp.substring(i);}
		        	bundle.putString("param1", ApplConstants.HTML_FILE_PATH + sTemp);
		            Intent myIntent = new Intent(NewsActivity.this, DisplayHtml.class);
		            myIntent.putExtras(bundle); 
	        		// bNewsStarted is set again before leaving, so that, with bNewsFirstLoad still
	        		// true, coming back from DisplayHtml skips a resync.
	        		MainActivity.bJobsStarted = true;
	        		MainActivity.bNewsStarted = true;
	        		startActivity(myIntent);
			}});
		}catch (Exception e) {
			Log.e("NewsActivity.java - displayContent", e.toString());
	    }
	}
    public void onStart(){
        super.onStart();
        // One start after a load is skipped and the flag cleared; every other start syncs again.
        if (MainActivity.bNewsStarted && MainActivity.bNewsFirstLoad){
        	MainActivity.bNewsStarted = false;
        }else{
            m = new Message();
            m.what = UPDATE_STARTED;
            handler.sendMessage(m);
        }
    }
}
