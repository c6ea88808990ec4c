/*
 * Shows one TinTaiTro item in a RecyclerView row. The constructor binds the row's views through
 * ButterKnife. bindView then fills them from the model: title and description parsed from HTML, a
 * thumbnail loaded from the cover URL, and the advertiser as website text. A click anywhere on the
 * row opens the item's URL in WebViewActivity, and the title and website text colours follow
 * ThemeManager once the content is set.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.R;
import com.brasaria.news.WebViewActivity;
import com.brasaria.news.model.TinTaiTro;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;

public class TinTaiTroViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_root)
    public View mRootLayout;
    @BindView(R.id.text_title)
    public TextView mTitleText;
    @Nullable
    @BindView(R.id.text_description)
    public TextView mDescriptionText;
    @BindView(R.id.image_thumb)
    public ImageView mImageThumb;
    @BindView(R.id.text_website)
    public TextView mWebsiteText;

    public TinTaiTroViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(final Activity activity, final TinTaiTro tinTaiTro) {
        // Html.fromHtml parses the trimmed title and toString drops any styling, so the title
        // shows as plain text while the description below keeps its spans.
        mTitleText.setText(Html.fromHtml(tinTaiTro.getTitle().trim()).toString());

        // The description view is optional, so it is null and skipped for layouts without
        // text_description.
        if (mDescriptionText != null) {
            mDescriptionText.setText(Html.fromHtml(tinTaiTro.getDescription().trim()));
        }

        ImageLoader.loadThumbImage(activity, tinTaiTro.getCoverUrl(), mImageThumb);

        // Made visible on every bind, since RecyclerView reuses holders across items.
        mWebsiteText.setVisibility(View.VISIBLE);
        mWebsiteText.setText(tinTaiTro.getAdvertiser());

        // A new listener replaces the previous one on each bind and captures this item, so a
        // reused row opens the current item's URL.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openWebview(activity, tinTaiTro.getUrl());
            }
        });

        // Update theme color for text
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateTextColor(mWebsiteText);
    }
}
