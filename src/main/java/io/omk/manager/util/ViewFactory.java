/*
 * Inflates the pic_item layout as an ImageView and starts loading the url through the shared
 * Universal Image Loader, which must already be initialised; the view is returned before loading
 * finishes.
 */
package io.omk.manager.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.omk.manager.R;

public class ViewFactory {

	public static ImageView getImageView(Context context, String url){
		ImageView  imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.pic_item, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}

}
