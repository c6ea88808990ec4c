/*
 * Binds a list of articles to rows inflated from list_item_article and triggers paging from scroll
 * position. When the RecyclerView uses a LinearLayoutManager, a scroll listener compares the item
 * count with the last visible position. Once the end is near, it calls the registered
 * OnLoadMoreListener once and sets a loading flag. The caller must call setLoaded after appending
 * items, or no further load is requested. Each bind fills the title, thumbnail, website name and
 * relative time, wires the click and more-menu handlers, and reapplies the current theme colours.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.R;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.OnLoadMoreListener;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import java.util.List;

public class ArticleNewsAdapter extends RecyclerView.Adapter {
    private final Activity context;
    private List<Article> mDataset;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Both values are refreshed on every scroll event and are read only inside the scroll
     * listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Blocks repeated load requests until setLoaded clears it.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public ArticleNewsAdapter(Activity c, List<Article> dataset, RecyclerView recyclerView) {
        context = c;
        mDataset = dataset;

        // Other layout managers get no scroll listener, so paging never triggers for them.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Example: with 20 items and position 15 as the last one visible, 20 <= 15 + 5
                    // holds and a load is requested. At position 14, 20 <= 19 fails and nothing
                    // happens.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so paging stays off
                        // until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Re-enables the scroll trigger, and should be called once the requested items are in the
     * dataset.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes when items are inserted above a row.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_article, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null article skips all binding, and a recycled row then keeps its previous content.
        final Article article = mDataset.get(position);

        final ViewHolder articleHolder = (ViewHolder) holder;
        if(article != null) {
            articleHolder.mTitleText.setText(article.getTitle());
            ImageLoader.loadThumbImage(context, article.getCoverUrl(), articleHolder.mImageThumb);
            // The website is resolved from the loader's shared map by the article's site id.
            final Website website = DataLoader.getWebsiteMap().get(article.getSiteId());
            // An unknown site id empties the website name of the recycled row.
            if(website != null) {
                articleHolder.mWebsiteText.setText(website.getName());
            } else {
                articleHolder.mWebsiteText.setText("");
            }

            articleHolder.mTimeText.setText(Util.diffTime(article.getPosttime()));

            articleHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.viewArticle(context, article, false, null, -1);
                }
            });

            articleHolder.mMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup receives the article's own website, which may be null.
                    Util.showMorePopup(context, v, article, website);
                }
            });

            // Set theme
            ThemeManager.updateBackground(articleHolder.mRootLayout);
            ThemeManager.updateTextColor(articleHolder.mTimeText);
            ThemeManager.updateTextColor(articleHolder.mTitleText);
            ThemeManager.updateTextColor(articleHolder.mWebsiteText);
            // The divider is optional in the layout, so it is themed only when present.
            if (articleHolder.mDivider != null)
                ThemeManager.updateBackground(articleHolder.mDivider);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_root)
        View mRootLayout;
        @BindView(R.id.image_thumb)
        ImageView mImageThumb;
        @BindView(R.id.text_title)
        TextView mTitleText;
        @Nullable
        @BindView(R.id.divider)
        View mDivider;
        @BindView(R.id.text_time)
        TextView mTimeText;
        @BindView(R.id.text_website)
        TextView mWebsiteText;

        @BindView(R.id.button_more)
        ImageButton mMoreButton;

        public ViewHolder(View v) {
            super(v);
            // Fills the annotated fields through the generated binding class.
            ButterKnife.bind(this, v);
        }
    }

}
