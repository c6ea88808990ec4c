/*
 * Fills a list row, whose root must be a LinearLayout, with a Facebook native ad rendered from a
 * 300-height template. Each bindView overload uses the ad attached to its item, or else one from
 * the application's ad manager. It renders that ad through fillAd and then requests a preload of
 * the next ad. fillAd applies dark colours only when the dark theme is on and replaces whatever
 * the row held before.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.brasaria.news.MyApplication;
import com.brasaria.news.R;
import com.brasaria.news.model.Article;
import com.brasaria.news.util.HtmlContentElement;
import com.brasaria.news.util.ThemeManager;

public class FacebookAdHolder extends RecyclerView.ViewHolder{
	private LinearLayout view;

	public FacebookAdHolder(View v) {
		super(v);

		// The cast requires a LinearLayout root, or construction throws.
		view = (LinearLayout)v;
	}

	public void bindView(final Activity activity, HtmlContentElement element, RecyclerView.Adapter adapter) {
		MyApplication app = (MyApplication)activity.getApplication();
		NativeAd ad = element.getFacebookAd();
		if (ad == null) {
			// Falls back to an ad held by the shared ad manager when the item has none.
			ad = app.mAdManager.getFacebookAd();
		}

		// With no ad available, the row keeps its previous content and only the preload runs.
		if (ad != null) {
			fillAd(activity, ad);
		}

		// Preload ads
		app.mAdManager.preloadFacebookAd(activity, app);
	}

	private void fillAd(Activity activity, NativeAd ad) {
		// attributes stays null in the light theme, so the template keeps its default colours.
		NativeAdViewAttributes attributes = null;
		// In the dark theme, the background comes from the dark navigation colour and title,
		// description and button use the dark title-text colour.
		if(ThemeManager.IsDark) {
			attributes = new NativeAdViewAttributes();
			attributes.setBackgroundColor(ContextCompat.getColor(activity, R.color.nav_background_dark));
			attributes.setTitleTextColor(ContextCompat.getColor(activity, R.color.text_title_dark));
			attributes.setDescriptionTextColor(ContextCompat.getColor(activity, R.color.text_title_dark));
			attributes.setButtonBorderColor(ContextCompat.getColor(activity, R.color.text_title_dark));
			attributes.setButtonTextColor(ContextCompat.getColor(activity, R.color.text_title_dark));
		}

		View adView;
		if(attributes == null) {
			// The template's fixed height must fit inside the row layout.
			adView = NativeAdView.render(activity, ad, NativeAdView.Type.HEIGHT_300);
		} else {
			adView = NativeAdView.render(activity, ad, NativeAdView.Type.HEIGHT_300, attributes);
		}
		// The row is emptied first so a recycled row never shows two ads.
		view.removeAllViews();
		view.addView(adView);
	}

	/**
	 * Same flow as the element overload, reading the ad from the article instead.
	 */
	public void bindView(final Activity activity, final Article article, RecyclerView.Adapter adapter) {
		MyApplication app = (MyApplication)activity.getApplication();
		NativeAd ad = article.getFacebookAd();
		if (ad == null) {
			ad = app.mAdManager.getFacebookAd();
		}

		if (ad != null) {
			fillAd(activity, ad);
		}

		// Preload ads
		app.mAdManager.preloadFacebookAd(activity, app);
	}
}
