/*
 * Binds a fixed list of event articles to rows inflated from list_item_article_event. Each bind
 * fills the title, cover image, website name and relative time, sets a click that opens the
 * article with its flag set to true, and reapplies theme colours to the root and the text views.
 * Unlike ArticleNewsAdapter it has no scroll paging, no more-menu button and no divider.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.R;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import java.util.List;

/**
 * The dataset list is held, not copied, so the caller must notify the adapter after changing it.
 */
public class EventNewsAdapter extends RecyclerView.Adapter {
    private final Activity context;
    private List<Article> mDataset;

    public EventNewsAdapter(Activity context, List<Article> dataset) {
        this.context = context;
        mDataset = dataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_article_event, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips binding, and a recycled row keeps its old content.
        final Article article = mDataset.get(position);

        final ViewHolder articleHolder = (ViewHolder) holder;
        if(article != null) {
            articleHolder.mTitleText.setText(article.getTitle());
            // This uses the general image loader rather than the thumbnail loader used by
            // ArticleNewsAdapter.
            ImageLoader.loadImage(context, article.getCoverUrl(), articleHolder.mImageThumb);
            final Website website = DataLoader.getWebsiteMap().get(article.getSiteId());
            // An unknown site id empties the name from the row's previous use.
            if(website != null) {
                articleHolder.mWebsiteText.setText(website.getName());
            } else {
                articleHolder.mWebsiteText.setText("");
            }

            articleHolder.mTimeText.setText(Util.diffTime(article.getPosttime()));

            articleHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This differs from ArticleNewsAdapter only in passing true for the third
                    // argument.
                    Util.viewArticle(context, article, true, null, -1);
                }
            });

            // Set theme
            ThemeManager.updateBackground(articleHolder.mRootLayout);
            ThemeManager.updateTextColor(articleHolder.mTimeText);
            ThemeManager.updateTextColor(articleHolder.mTitleText);
            ThemeManager.updateTextColor(articleHolder.mWebsiteText);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list, null entries included.
        return mDataset.size();
    }

    /**
     * A non-static inner class whose fields are filled by the generated binding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_root)
        View mRootLayout;
        @BindView(R.id.image_thumb)
        ImageView mImageThumb;
        @BindView(R.id.text_title)
        TextView mTitleText;
        @BindView(R.id.text_time)
        TextView mTimeText;
        @BindView(R.id.text_website)
        TextView mWebsiteText;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
