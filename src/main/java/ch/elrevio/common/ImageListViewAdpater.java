/*
 * Adapts a list of row maps to rows built from R.layout.simple_listview_item: each map gives the
 * text under "SimpleListview_TextView" and optional file paths for the image and arrow. getView
 * inflates a row once, keeps its three views in a ListViewContentHolder stored as the view's tag,
 * and reuses them when the list recycles the row.
 */
package ch.elrevio.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageListViewAdpater extends BaseAdapter {
	
	/**
	 * Held by reference, not copied, so the caller's later changes to the list are read by
	 * getCount and getView.
	 */
	private ArrayList<HashMap<String, Object>> map;
	private LayoutInflater mInflater;

	public ImageListViewAdpater(ArrayList<HashMap<String, Object>> map, Context context) {
		
		this.map = map;
		mInflater = LayoutInflater.from(context);
	}

	// count 
	public int getCount() {
		return map.size();
	}
 
	// contain Object which has index = position
	public Object getItem(int position) {
		return map.get(position);
	}
	
	// get id
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ListViewContentHolder holder;
		
		try{
			
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.simple_listview_item, null);
				holder = new ListViewContentHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.SimpleListview_Date);
				holder.imageViewProduct = (ImageView) convertView.findViewById(R.id.SimpleListview_Img);
				holder.imageViewArrow = (ImageView) convertView.findViewById(R.id.SimpleListview_Arrow);
				
				// The holder travels with the view as its tag, so a recycled row skips the
				// findViewById lookups.
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ListViewContentHolder) convertView.getTag();
			}
	
			// The text value must be a String; any other type throws ClassCastException, which the
			// catch below handles.
			holder.textView.setText((String) map.get(position).get("SimpleListview_TextView"));
			// Image and arrow are set from their keys when they exist; otherwise a recycled row
			// gets the layout's own image and arrow back.
			if(map.get(position).containsKey("SimpleListview_Img"))
			{
				// Transformer le path en Image
				Drawable d = Drawable.createFromPath( (String) map.get(position).get("SimpleListview_Img"));
				// Sets the image to 100 by 100 pixels on its layout params; this size stays on the
				// recycled view even when a later row falls back to the default icon.
				holder.imageViewProduct.getLayoutParams().height = 100;
				holder.imageViewProduct.getLayoutParams().width = 100;
				holder.imageViewProduct.setImageDrawable(d);
			}		
			else
				holder.imageViewProduct.setImageResource(R.drawable.ico_customer);
			if(map.get(position).containsKey("SimpleListview_Arrow"))
			{
				// Transformer le path en Image
				Drawable d = Drawable.createFromPath( (String) map.get(position).get("SimpleListview_Arrow"));
				holder.imageViewArrow.setImageDrawable(d);
			}
			else
				holder.imageViewArrow.setImageResource(R.drawable.arrowhead_right);
		} 
		catch(Exception ex)
		{
			 // On any failure the error is logged and null is returned as the row view.
			 Log.e("ImageListViewAdapter.java - GetView", ex.toString());
			 convertView = null;
		}
		return convertView;
	}
}
