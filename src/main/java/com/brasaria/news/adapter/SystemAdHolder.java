/*
 * Renders an in-house ad row from a SystemAd: title, body, call-to-action label, icon and cover
 * images. It also adds click handlers on the container and on the button that open the ad's
 * Android link with ACTION_VIEW. ButterKnife binds the views in the constructor. The Article
 * overload of bindView uses the ad attached to the article, or else asks the AdManager for the
 * next one; the one-argument overload always asks the AdManager. When no ad is found, fillAdData
 * is skipped and the row keeps whatever it showed before.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.MyApplication;
import com.brasaria.news.R;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.config.SystemAd;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;

public class SystemAdHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ad_unit)
    RelativeLayout adViewContainer;

    @BindView(R.id.ad_image)
    ImageView coverImageView;

    @BindView(R.id.native_ad_icon)
    ImageView adIconView;

    @BindView(R.id.native_ad_title)
    TextView adTitle;

    @BindView(R.id.native_ad_body)
    TextView adBody;

    @BindView(R.id.native_ad_call_to_action)
    Button adCallToAction;

    public SystemAdHolder(View itemView) {
        super(itemView);
        // Binding must happen here, before fillAdData reads the view fields.
        ButterKnife.bind(this, itemView);
    }

    public void bindView(Activity context) {
        MyApplication app = (MyApplication) context.getApplication();
        SystemAd ad = app.getAdManager().getNextSystemAd();
        if (ad != null) {
            fillAdData(context, ad);
        }
    }

    public void bindView(Activity context, Article article) {
        // Logs at error level on every bind of this row.
        Log.e("ffff","load system ad");
        MyApplication app = (MyApplication) context.getApplication();
        SystemAd ad = article.getSystemAd();
        // Falls back to the AdManager only when the article carries no ad of its own.
        if (ad == null) {
            ad = app.getAdManager().getNextSystemAd();
        }
        if (ad != null) {
            fillAdData(context, ad);
        }
    }

    public void fillAdData(Activity context, final SystemAd ad) {
        // Leaves the views untouched for a null ad.
        if (ad == null) {
            return;
        }
        adTitle.setText(ad.getTitle());
        adBody.setText(ad.getBody());
        adCallToAction.setText(ad.getCallToAction());
        ImageLoader.loadImage(context, ad.getIcon(), adIconView);
        ImageLoader.loadImage(context, ad.getCover(), coverImageView);
        adViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container and the button open the same link. If no installed app handles the
                // URI, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLinkAndroid()));
                context.startActivity(intent);
            }
        });
        adCallToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLinkAndroid()));
                context.startActivity(intent);

            }
        });

        //update theme
        ThemeManager.updateBackground(adViewContainer);
        // Text colours are set again on each fill, so a recycled row follows the current theme.
        ThemeManager.updateTextColor(adBody);
        ThemeManager.updateTextColor(adTitle);
    }
}
