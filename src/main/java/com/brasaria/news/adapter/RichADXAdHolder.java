/*
 * Shows a banner AdView inside a row's LinearLayout. The two bindView overloads take the same
 * steps for an HtmlContentElement or an Article. Each sets the background from the dark or light
 * theme and takes the ad attached to the item, or else one from the app's AdManager. It moves that
 * ad into this row and then asks the AdManager to preload another. When no ad is found, the row
 * keeps whatever views it already held.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.brasaria.news.MyApplication;
import com.brasaria.news.R;
import com.brasaria.news.model.Article;
import com.brasaria.news.util.HtmlContentElement;
import com.brasaria.news.util.ThemeManager;

public class RichADXAdHolder extends RecyclerView.ViewHolder {
    private LinearLayout view;

    public RichADXAdHolder(View itemView) {
        super(itemView);
        // The item view must be a LinearLayout, or this cast throws ClassCastException.
        view = (LinearLayout)itemView;
    }

    public void bindView(Activity context, HtmlContentElement data, RecyclerView.Adapter adapter) {
        MyApplication app = (MyApplication)context.getApplication();

        if (ThemeManager.IsDark)
            view.setBackgroundColor(ContextCompat.getColor(context,R.color.nav_background_dark));
        else
            view.setBackgroundColor(ContextCompat.getColor(context,R.color.nav_background));
        AdView ad = data.getRichAdxAd();
        if (ad == null) {
            ad = app.mAdManager.getRichADXAd();
        }
        if (ad != null) {
            // Clears the ad this recycled row showed before, so it never holds two ads.
            view.removeAllViews();
            // A view can have only one parent, and addView throws if the ad is still attached to
            // another row. The old parent is assumed to be a LinearLayout.
            if (ad.getParent() != null) {
                ((LinearLayout) ad.getParent()).removeAllViews();
            }
            view.addView(ad);
        }

        // Runs even when no ad was found, so the next bind has a chance to get one.
        app.mAdManager.preloadRichADX(context, app);
    }

    public void bindView(Activity context, Article data, RecyclerView.Adapter adapter) {
        MyApplication app = (MyApplication)context.getApplication();

        if (ThemeManager.IsDark)
            view.setBackgroundColor(ContextCompat.getColor(context,R.color.nav_background_dark));
        else
            view.setBackgroundColor(ContextCompat.getColor(context,R.color.nav_background));
        AdView ad = data.getRichAdxAd();
        if (ad == null) {
            ad = app.mAdManager.getRichADXAd();
        }
        if (ad != null) {
            // Same steps as the other overload: clear this row, detach the ad from its old parent,
            // then add it here.
            view.removeAllViews();
            if (ad.getParent() != null) {
                ((LinearLayout) ad.getParent()).removeAllViews();
            }
            view.addView(ad);
        }

        app.mAdManager.preloadRichADX(context, app);
    }
}
