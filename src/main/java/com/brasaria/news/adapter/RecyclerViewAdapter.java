/*
 * Feeds a RecyclerView with articles mixed with ad rows, sponsored rows and null entries, which
 * show as a progress row. getItemViewType picks a type for each entry, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder dispatches on the holder's class. When the
 * RecyclerView uses a LinearLayoutManager, the constructor also adds a scroll listener. That
 * listener calls onLoadMore once the last visible position comes within visibleThreshold of the
 * end. The loading flag then blocks further calls until the caller invokes setLoaded.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brasaria.news.MyApplication;
import com.brasaria.news.R;
import com.brasaria.news.ad.AdManager;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.OnLoadMoreListener;
import com.brasaria.news.util.ThemeManager;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Kept as the list passed in and only read here; a null entry marks the progress row.
     */
    private List<Article> mDataset;
    private final LayoutInflater inflater;
    private final Activity context;
    private MyApplication myApplication;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isPersonalNews;
    private Website website;
    private boolean isVideoFragment;
    private boolean showCategory;

    /**
     * Both positions are written only by the scroll listener and are fresh on each scroll event.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Starts false, turns true when a load is triggered, and turns false again only through
     * setLoaded.
     */
    private boolean loading;
    /**
     * These view type ids must differ from one another and from AdManager's AD_TYPE constants.
     * getItemViewType returns ad types as view types, and onCreateViewHolder tests the ad types
     * first.
     */
    private final int VIEW_ITEM_FIRST = 69;
    private final int VIEW_ITEM = 1;
    private final int VIEW_ITEM_LARGE = 3;
    private final int VIEW_PROG = 0;

    /**
     * View type for entries whose getTinTaiTro is non-null.
     */
    private final int VIEW_TIN_TAI_TRO = 7;

    public RecyclerViewAdapter(Activity context, List<Article> data, RecyclerView recyclerView, boolean isVideoFragment, Website website, boolean showCategory) {
        this.mDataset = data;
        this.context = context;
        this.myApplication = (MyApplication) context.getApplication();
        this.inflater = LayoutInflater.from(context);
        this.isVideoFragment = isVideoFragment;
        this.website = website;
        this.showCategory = showCategory;

        // Load-more works only with a LinearLayoutManager; with any other layout manager no scroll
        // listener is added.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                    recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and threshold 5, a last visible position of 15 gives
                    // 20 <= 20 and triggers a load, while 14 gives 20 > 19 and does not.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so loading stays blocked until
                        // setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * One-way switch with no way back; the value is passed to each article row's bindView.
     */
    public void setIsPersonalNews() {
        this.isPersonalNews = true;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The null check must come first so that getAdType is never called on a null entry.
        // Sponsored entries are checked before plain articles.
        if (mDataset.get(position) == null)
            return VIEW_PROG;
        else if (mDataset.get(position).getAdType() == AdManager.AD_TYPE_FACEBOOK || mDataset.get(position).getAdType() == AdManager.AD_TYPE_ADMOB || mDataset.get(position).getAdType() == AdManager.AD_TYPE_RICHADX || mDataset.get(position).getAdType() == AdManager.AD_TYPE_SYSTEM)
            return mDataset.get(position).getAdType();
        else if (mDataset.get(position).getTinTaiTro() != null) {
            return VIEW_TIN_TAI_TRO;
        } else {
            // The large layout takes priority over the first-item layout. Video lists always use
            // VIEW_ITEM. Example: position 0 with IsLayoutLarge false outside video gives
            // VIEW_ITEM_FIRST.
            if (myApplication.IsLayoutLarge && !isVideoFragment)
                return VIEW_ITEM_LARGE;
            else if (position == 0 && !isVideoFragment)
                return VIEW_ITEM_FIRST;
            else
                return VIEW_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The final else branch catches VIEW_PROG and any unknown type and builds a progress row.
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
            // Video lists reuse VIEW_ITEM but inflate the video row layout.
            int layoutId = isVideoFragment ? R.layout.list_item_article_video : R.layout.list_item_article;
            View v = inflater.inflate(layoutId, parent, false);
            viewHolder = new ArticleViewHolder(v);
        } else if (viewType == VIEW_ITEM_LARGE) {
            View v = inflater.inflate(R.layout.list_item_article_large, parent, false);
            viewHolder = new ArticleViewHolder(v);
        } else if (viewType == VIEW_ITEM_FIRST) {
            View v = inflater.inflate(R.layout.list_item_first_article, parent, false);
            viewHolder = new ArticleViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.progressbar, parent, false);
            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Article article = mDataset.get(position);
        if (holder instanceof FacebookAdHolder) {
            ((FacebookAdHolder) holder).bindView(context, article, this);
        } else if (holder instanceof AdmobAdHolder) {
            ((AdmobAdHolder) holder).bindView(context, article, this);
        } else if (holder instanceof RichADXAdHolder) {
            ((RichADXAdHolder) holder).bindView(context, article, this);
        } else if (holder instanceof SystemAdHolder) {
            ((SystemAdHolder) holder).bindView(context, article);
        } else if (holder instanceof TinTaiTroViewHolder) {
            ((TinTaiTroViewHolder) holder).bindView(context, article.getTinTaiTro());
        } else if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
            // True for video lists, the large layout, or the first row. These match the rows built
            // from the video, large and first-article layouts.
            boolean largeImage = isVideoFragment || myApplication.IsLayoutLarge || position == 0;
            articleHolder.bindView(context, article, largeImage, website, showCategory, isPersonalNews);
            if (isVideoFragment) {
                ThemeManager.updateBackground(articleHolder.mRootLayout);
            }
        } else {
            // Every holder that is not one of the types above is assumed to be a
            // ProgressViewHolder.
            ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
            progressHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    /**
     * Holder for the row shown at a null entry; its bar is set to indeterminate on bind.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
