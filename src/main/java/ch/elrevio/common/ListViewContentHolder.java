/*
 * Holds one list row's text, image and arrow views for reuse.
 */
package ch.elrevio.common;

import android.widget.ImageView;
import android.widget.TextView;

public class ListViewContentHolder 
{
	public TextView textView;
	public ImageView imageViewProduct;
	public ImageView imageViewArrow;

}
