/*
 * Shows the pictures gathered in GalerieActivity.listPictures as a row of thumbnails, with a large
 * image and legend text for the selected entry. Each image is decoded from the local file path
 * stored under "url", and the first entry is displayed at start.
 */
package ch.elrevio.ardevaz;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class GaleriePhotosActivity extends Activity {
    
	private Gallery mGallery; 
	private ImageView DetailView; 
    private TextView mDesc;
	
    /**
     * Needs the layout set first, and at least one entry in listPictures, because entry 0 is read
     * unconditionally.
     */
    public void displayPictures()
    {
		mGallery = (Gallery) findViewById(R.id.OneContent_Gallery); 
		mGallery.setSpacing(10); 
		mGallery.setAdapter(new ImageAdapter(getApplicationContext())); 
		DetailView = (ImageView)findViewById(R.id.ImageView01); 
		mDesc = (TextView)findViewById(R.id.OneContent_Desc3);

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override 
			public void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) { 
				Drawable d;
				// The index matches because the adapter draws its items from the same list in the
				// same order.
				HashMap<String, String> map = GalerieActivity.listPictures.get(position);

				// createFromPath returns null if the file cannot be decoded, which leaves the view
				// empty.
				d = Drawable.createFromPath(map.get("url")); 
				DetailView.setImageDrawable(d); 
				mDesc.setText(map.get("legend"));
			}
		}); 

		// Display first picture
		HashMap<String, String> map = GalerieActivity.listPictures.get(0);
		Drawable d = Drawable.createFromPath(map.get("url"));
		DetailView.setImageDrawable(d); 
		mDesc.setText(map.get("legend"));
        }
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galeriephotos);
		 
		displayPictures();
	
	}
	
	public class ImageAdapter extends BaseAdapter { 
		int mGalleryItemBackground; 
		private Context mContext; 

		public ImageAdapter(Context c) 
		{ 
			mContext = c; 
		}

		@Override
		public int getCount() { 
			return GalerieActivity.listPictures.size(); 
		}

		@Override
		public Object getItem(int position) { 
			// Returns the index rather than the map; callers look the entry up in listPictures
			// themselves.
			return position; 
		}

		@Override
		public long getItemId(int position) { 
			return position; 
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{ 
			Drawable d ;

			// A new view is built and the image decoded again on every call; convertView is not
			// reused.
			ImageView i = new ImageView(mContext); 
			
			// Each thumbnail is fixed at 150 by 100 pixels and scaled to fit.
			i.setLayoutParams(new Gallery.LayoutParams(150, 100)); 
			i.setScaleType(ImageView.ScaleType.FIT_CENTER); 
			i.setBackgroundResource(mGalleryItemBackground); 

			d = Drawable.createFromPath(GalerieActivity.listPictures.get(position).get("url"));
			i.setImageDrawable(d);

			return i; 
		} 
	} 
         
}
