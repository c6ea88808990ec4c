/*
 * Shows an AdMob banner inside a list row whose root view is a LinearLayout. Each bindView
 * overload takes the ad already attached to its item, or else one from the application's ad
 * manager. It moves that ad view out of any earlier container into this row, then asks the ad
 * manager to preload another ad. The two overloads differ only in where the item's ad comes from,
 * and neither uses its adapter argument.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.brasaria.news.MyApplication;
import com.brasaria.news.model.Article;
import com.brasaria.news.util.HtmlContentElement;

public class AdmobAdHolder extends RecyclerView.ViewHolder{
	private LinearLayout view;

	public AdmobAdHolder(View v) {
		super(v);

		// The cast requires the row's root view to be a LinearLayout, or construction throws
		// ClassCastException.
		view = (LinearLayout)v;
	}

	public void bindView(final Activity activity, HtmlContentElement element, RecyclerView.Adapter adapter) {
		MyApplication app = (MyApplication)activity.getApplication();
		AdView adView = element.getAdmobAd();
		// With no ad on the item, one is taken from the application-wide ad manager.
		if (adView == null) {
			adView = app.mAdManager.getAdmobAd();
		}

		if (adView != null) {
			// When no ad is available at all, this step is skipped and the row keeps whatever it
			// showed before.
			view.removeAllViews();
			// A view can have only one parent, and adding one that is still attached throws, so
			// the old container is emptied first. This assumes that container is a LinearLayout.
			if (adView.getParent() != null)
				((LinearLayout)adView.getParent()).removeAllViews();
			view.addView(adView);
		}

		// Preload ads
		app.mAdManager.preloadAdmobAd(activity, app);
	}

	public void bindView(final Activity activity, final Article article, RecyclerView.Adapter adapter) {
		MyApplication app = (MyApplication)activity.getApplication();
		AdView adView = article.getAdmobAd();
		// Same lookup and fallback as the element overload, but reading the ad from the article.
		if (adView == null) {
			adView = app.mAdManager.getAdmobAd();
		}

		if (adView != null) {
			view.removeAllViews();
			if (adView.getParent() != null)
				((LinearLayout)adView.getParent()).removeAllViews();
			view.addView(adView);
		}

		// Preload ads
		app.mAdManager.preloadAdmobAd(activity, app);
	}
}
