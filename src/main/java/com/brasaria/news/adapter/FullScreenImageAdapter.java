/*
 * Pages through a list of article images in a ViewPager, with one full-screen page per image.
 * instantiateItem inflates a page, loads the image URL into a zoomable PhotoView, sets the caption
 * text, adds the page to the container and returns the page view as its key. isViewFromObject
 * matches pages by that identity, and destroyItem removes the page again.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brasaria.news.FullScreenImageActivity;
import com.brasaria.news.R;
import com.brasaria.news.model.ImageInArticle;
import com.brasaria.news.util.ImageLoader;

import java.util.List;

public class FullScreenImageAdapter extends PagerAdapter {

	private FullScreenImageActivity activity;
	private List<ImageInArticle> listImages;
	private LayoutInflater inflater;

	// constructor
	public FullScreenImageAdapter(FullScreenImageActivity activity,
			List<ImageInArticle> listImages) {
		this.activity = activity;
		this.listImages = listImages;
	}

	@Override
	public int getCount() {
		return this.listImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageInArticle img = listImages.get(position);
		// The constructor never sets inflater, so it is fetched here on every call before its
		// first use.
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.item_fullscreen_image,
				container, false);

		PhotoView imgDisplay = viewLayout
				.findViewById(R.id.imgDisplay);
		TextView theText = viewLayout.findViewById(R.id.text);

		ImageLoader.loadImageOriginalSize(activity, img.getUrl(), imgDisplay);
		theText.setText(img.getText());
		container.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast needs the root of item_fullscreen_image to be a RelativeLayout; any other root
		// type throws ClassCastException here.
		container.removeView((RelativeLayout) object);

	}
}
