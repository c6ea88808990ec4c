/*
 * Lists related or event articles in a RecyclerView, mixed with ad and sponsored rows.
 * getItemViewType maps each entry to an ad type, the sponsored type or a plain article type.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder's
 * class. Article rows get a title, a thumbnail, the site name, a formatted post time, theme
 * colours, and click handlers that open the article, the site's news list or a popup. fromEvent,
 * eventId and fromRelative only decide which Util method opens an article, and isVideo picks the
 * row layout.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.NewsByWebsiteActivity;
import com.brasaria.news.R;
import com.brasaria.news.ad.AdManager;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.TriangleShapeView;
import com.brasaria.news.util.Util;

import java.util.List;

public class RelativeNewsAdapter extends RecyclerView.Adapter {

    private List<Article> mDataset;
    private final Activity context;
    /**
     * Must differ from the AdManager AD_TYPE values and from VIEW_TIN_TAI_TRO, because the ad
     * types are tested first.
     */
    private static final int VIEW_ITEM = 2;
    private final int VIEW_TIN_TAI_TRO = 7;
    /**
     * Passed with eventId to Util.viewArticle, but only when fromRelative is false.
     */
    private boolean fromEvent;
    private boolean isVideo;
    private int eventId;
    private boolean fromRelative;

    public RelativeNewsAdapter(Activity context, List<Article> data, boolean fromEvent, boolean isVideo, int eventId, boolean fromRelative) {
        this.mDataset = data;

        this.context = context;
        this.fromEvent = fromEvent;
        this.isVideo = isVideo;
        this.eventId = eventId;
        this.fromRelative = fromRelative;
    }

    @Override
    public int getItemViewType(int position) {
        // Entries must be non-null: getAdType is called with no null check, so a null entry throws
        // here.
        if (mDataset.get(position).getAdType() == AdManager.AD_TYPE_FACEBOOK || mDataset.get(position).getAdType() == AdManager.AD_TYPE_ADMOB || mDataset.get(position).getAdType() == AdManager.AD_TYPE_RICHADX || mDataset.get(position).getAdType() == AdManager.AD_TYPE_SYSTEM)
            return mDataset.get(position).getAdType();
        else if (mDataset.get(position).getTinTaiTro() != null) {
            return VIEW_TIN_TAI_TRO;
        } else {
            return VIEW_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's context on each call rather than kept as a
        // field.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Stays null for a viewType that matches none of the branches.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == AdManager.AD_TYPE_FACEBOOK) {
            View v = inflater.inflate(R.layout.ad_unit_facebook, parent, false);
            viewHolder = new FacebookAdHolder(v);
        } else if (viewType == AdManager.AD_TYPE_ADMOB) {
            View v = inflater.inflate(R.layout.ad_unit_admob, parent, false);
            viewHolder = new AdmobAdHolder(v);
        } else if (viewType == AdManager.AD_TYPE_RICHADX) {
            View v = inflater.inflate(R.layout.ad_unit_richadx, parent, false);
            viewHolder = new RichADXAdHolder(v);
        } else if (viewType == AdManager.AD_TYPE_SYSTEM) {
            View v = inflater.inflate(R.layout.ad_unit_system, parent, false);
            viewHolder = new SystemAdHolder(v);
        } else if (viewType == VIEW_TIN_TAI_TRO) {
            View v = inflater.inflate(R.layout.list_item_article_tai_tro, parent, false);
            viewHolder = new TinTaiTroViewHolder(v);
        } else if (viewType == VIEW_ITEM) {
            View v;

            // Both row layouts must contain every id that ViewHolder binds as required, or binding
            // fails.
            if (!isVideo)
                v = inflater.inflate(R.layout.list_item_article, parent, false);
            else
                v = inflater.inflate(R.layout.list_item_article_video_relative, parent, false);
            viewHolder = new ViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns early when no holder was created, for example for an unknown view type.
        if (holder == null) {
            return;
        }

        final Article item = mDataset.get(position);
        if (holder instanceof FacebookAdHolder) {
            ((FacebookAdHolder) holder).bindView(context, item, this);
        } else if (holder instanceof AdmobAdHolder) {
            ((AdmobAdHolder) holder).bindView(context, item, this);
        } else if (holder instanceof RichADXAdHolder) {
            ((RichADXAdHolder) holder).bindView(context, item, this);
        } else if (holder instanceof SystemAdHolder) {
            ((SystemAdHolder) holder).bindView(context, item);
        } else if (holder instanceof TinTaiTroViewHolder) {
            ((TinTaiTroViewHolder) holder).bindView(context, item.getTinTaiTro());
        } else {
            // Any holder that is not an ad or sponsored holder is assumed to be a plain article
            // ViewHolder.
            final ViewHolder itemHolder = (ViewHolder) holder;
            if (item == null) {
                return;
            }
            itemHolder.mTitleText.setText(item.getTitle());
            ImageLoader.loadThumbImage(context, item.getCoverUrl(), itemHolder.mImageThumb);

            // The website name and its click are set only when the site id is in the map.
            // Otherwise a recycled row loses its earlier name and listener.
            final Website website = DataLoader.getWebsiteMap().get(item.getSiteId());
            if (website != null) {
                itemHolder.mWebsiteText.setText(website.getName());
                itemHolder.mWebsiteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsByWebsiteActivity.class);
                        // The Website object travels as an intent extra, so it must be
                        // Serializable or Parcelable for this overload to compile.
                        intent.putExtra("website", website);
                        context.startActivity(intent);
                    }
                });
            } else {
                itemHolder.mWebsiteText.setText("");
                itemHolder.mWebsiteText.setOnClickListener(null);
            }

            itemHolder.mTimeText.setText(Util.diffTime(item.getPosttime()));

            // The listeners are replaced on every bind, so a recycled row never keeps the handler
            // of an earlier article. Each one captures the final item of this bind.
            itemHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fromRelative) {
                        Util.viewArticleFromRelative(context, item);
                    } else {
                        Util.viewArticle(context, item, fromEvent, null, eventId);
                    }
                }
            });

            itemHolder.mMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // website may be null here when the site id was not found in the map.
                    Util.showMorePopup(context, v, item, website);
                }
            });

            // Theme colours are set again on every bind, so recycled rows follow the current
            // theme.
            ThemeManager.updateBackground(itemHolder.mRootLayout);
            ThemeManager.updateTextColor(itemHolder.mTimeText);
            ThemeManager.updateTextColor(itemHolder.mTitleText);
            ThemeManager.updateTextColor(itemHolder.mWebsiteText);
            // The divider and the triangle view are nullable because some row layouts lack them.
            if (itemHolder.mDivider != null)
                ThemeManager.updateBackground(itemHolder.mDivider);
            if (itemHolder.mTriangeView != null)
                ThemeManager.updateTriangleView(itemHolder.mTriangeView);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they move when entries shift.
        return position;
    }

    /**
     * Filled by ButterKnife.bind through the generated binding class. mDivider and mTriangeView
     * may be null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_root)
        View mRootLayout;
        @BindView(R.id.text_title)
        TextView mTitleText;
        @BindView(R.id.image_thumb)
        ImageView mImageThumb;
        @BindView(R.id.text_website)
        TextView mWebsiteText;
        @BindView(R.id.text_time)
        TextView mTimeText;
        @BindView(R.id.button_more)
        ImageButton mMoreButton;
        @Nullable
        @BindView(R.id.divider)
        View mDivider;
        @Nullable
        @BindView(R.id.bg_triangle_view)
        public TriangleShapeView mTriangeView;

        public ViewHolder(View v) {
            super(v);

            // Must run in the constructor, before onBindViewHolder reads any field.
            ButterKnife.bind(this, v);
        }
    }
}
