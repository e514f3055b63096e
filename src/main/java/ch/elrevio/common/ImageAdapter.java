/*
 * Feeds a Gallery with images loaded from file paths packed into one "@"-separated string: the
 * constructor splits the string into an array, getCount reports its length and getView decodes the
 * path at each position into a fixed-size ImageView.
 */
package ch.elrevio.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter{
		    int mGalleryItemBackground;
		    private Context mContext;

		    private String sImagesList;
		    /**
		     * Split file paths, one per gallery position.
		     */
		    private String mSImagesList[];

		    public ImageAdapter(Context c, String p_sImagesList) {
		        mContext = c;
		        sImagesList = p_sImagesList;
		        List<String> mImagesList = new ArrayList<String>();
		        
		        // Tranformer le string avec les photos en tableau de string
		        while(sImagesList.length() > 0)
		        {
		        	String sTemp = "";
		        	int j = sImagesList.indexOf("@");
		        	if(j > 0)
		        	{
		        		sTemp = sImagesList.substring(0,j);
		        		sImagesList = sImagesList.substring(j+1);
		        	}
		        	else
		        	{
		        		sTemp = sImagesList;
		        		sImagesList = "";
		        	}
		        	mImagesList.add(sTemp);
		        }

		        mSImagesList = mImagesList.toArray(new String[0]);
		    }
		    public int getCount() {
		        return mSImagesList.length;
		    }

		    /**
		     * Returns the position itself, not the path.
		     */
		    public Object getItem(int position) {
		        return position;
		    }

		    public long getItemId(int position) {
		        return position;
		    }

			/**
			 * Builds a new ImageView on every call instead of reusing convertView, and decodes the
			 * file on the calling thread.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				// Transformer le path en Image
				
				ImageView imageView = new ImageView(mContext);
				
				Drawable d = Drawable.createFromPath(mSImagesList[position]);
				imageView.setImageDrawable(d);
				// Each cell is 150 by 150 pixels and FIT_XY stretches the image to fill it
				// regardless of aspect ratio.
				imageView.setLayoutParams(new Gallery.LayoutParams(150, 150));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setBackgroundResource(mGalleryItemBackground);
		        return imageView;
			}
				
		  
		}
