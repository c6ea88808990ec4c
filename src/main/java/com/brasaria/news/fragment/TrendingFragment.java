/*
 * Shows two horizontal carousels of trending articles, one most-read and one most-liked, and each
 * ends in a read-more cell. Every resume requests both lists from their endpoints through
 * DataLoader. Each result replaces the backing list, gets a null appended as the read-more marker,
 * and refreshes its adapter. The adapter maps null entries to a read-more holder and all other
 * entries to article holders, applying ThemeManager colors on bind, so a theme change is just a
 * full rebind.
 */
package com.brasaria.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.FullTrendingArticlesActivity;
import com.brasaria.news.NewsByWebsiteActivity;
import com.brasaria.news.R;
import com.brasaria.news.adapter.ArticleViewHolder;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.OnTrendingArticlesLoadedListener;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TrendingFragment extends BaseFragment {
    @BindView(R.id.view_bg_1) View mBgView1;
    @BindView(R.id.view_most_read) RecyclerView mMostReadListView;
    /**
     * This list is shared by reference with mMostReadAdapter. It is always updated in place, so
     * the adapter sees each change without being replaced.
     */
    private List<Article> mMostReadArticles = new ArrayList<>();
    private TrendingArticleAdapter mMostReadAdapter;
    @BindView(R.id.view_most_like) RecyclerView mMostLikeListView;
    @BindView(R.id.view_bg_2) View mBgView2;
    private List<Article> mMostLikeArticles = new ArrayList<>();
    private TrendingArticleAdapter mMostLikeAdapter;

    public static TrendingFragment newInstance() {
        return new TrendingFragment();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_trending, container, false);
        ButterKnife.bind(this, mRootView);
        initSliderView();
        return mRootView;
    }

    /**
     * Runs on each view creation. The adapters wrap the long-lived list fields, so data loaded
     * before a view recreation shows at once.
     */
    private void initSliderView() {
        mMostReadListView.setLayoutManager(new LinearLayoutManager(mActivity,
            LinearLayoutManager.HORIZONTAL, false));
        // Type 0 marks the most-read carousel. The read-more cell sends it as the "trending_type"
        // extra.
        mMostReadAdapter = new TrendingArticleAdapter(mMostReadArticles,0);

        mMostReadListView.setAdapter(mMostReadAdapter);

        mMostLikeListView.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false));
        // Type 1 marks the most-liked carousel.
        mMostLikeAdapter = new TrendingArticleAdapter(mMostLikeArticles,1);

        mMostLikeListView.setAdapter(mMostLikeAdapter);
    }

    /**
     * Both lists are reloaded on every resume, not only the first time.
     */
    @Override public void onResume() {
        super.onResume();
        loadData();
        loadDataLike();
        updateThemeColor();
    }

    /**
     * Rebinding every cell reapplies the ThemeManager colors in onBindViewHolder. The null checks
     * cover calls made before initSliderView has built the adapters.
     */
    @Override public void updateThemeColor() {
        if (mMostReadAdapter != null) {
            mMostReadAdapter.notifyDataSetChanged();
        }
        if (mMostLikeAdapter != null) {
            mMostLikeAdapter.notifyDataSetChanged();
        }
        ThemeManager.updateBackground(mBgView1);
        ThemeManager.updateBackground(mBgView2);

    }

    /**
     * A null result is ignored, which leaves the current list on screen.
     */
    @Override public void loadData() {
        DataLoader.loadTrendingArticles("http://api.newsapp.example/newsapp/api/v1.0/articles/mostread", -1, new OnTrendingArticlesLoadedListener() {
            @Override public void onTrendingArticlesLoaded(List<Article> articles, long startDate) {
                if (articles != null) {
                    showDataOnUI(articles);
                }
            }
        });
    }

    private void loadDataLike() {
        DataLoader.loadTrendingArticles("http://api.newsapp.example/newsapp/api/v1.0/articles/mostlike", -1, new OnTrendingArticlesLoadedListener() {
            @Override public void onTrendingArticlesLoaded(List<Article> articles, long startDate) {
                if (articles != null) {
                    showDataLikeOnUI(articles);
                }
            }
        });
    }

    /**
     * Replaces the contents in place, and the trailing null becomes the read-more cell, so an
     * empty result still shows that one cell. Example: 5 articles give 6 items, with articles at
     * positions 0–4 and read-more at 5.
     */
    private void showDataOnUI(List<Article> articles) {

        mMostReadArticles.clear();
        mMostReadArticles.addAll(articles);
        mMostReadArticles.add(null);
        if (mMostReadAdapter != null) {
            mMostReadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does the same as showDataOnUI, but for the most-liked list and adapter.
     */
    private void showDataLikeOnUI(List<Article> articles) {

        mMostLikeArticles.clear();
        mMostLikeArticles.addAll(articles);
        mMostLikeArticles.add(null);
        if (mMostLikeAdapter != null) {
            mMostLikeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over a list in which null entries stand for the read-more cell.
     */
    public class TrendingArticleAdapter extends RecyclerView.Adapter {
        private List<Article> mDataset;
        /**
         * 0 for most-read and 1 for most-like, as passed by initSliderView.
         */
        private int mType = 0;

        public TrendingArticleAdapter(List<Article> myDataset,int type) {
            mDataset = myDataset;
            mType = type;
        }

        class ReadMoreHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.layout_root) View mRootLayout;
            @BindView(R.id.text_read_more) TextView mReadMoreText;

            public ReadMoreHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }

        /**
         * viewType comes from getItemViewType. A value of 0 inflates an article card, and any
         * other value inflates the read-more cell.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_article_trending, parent, false);
                holder = new ArticleViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_article_trending_read_more, parent, false);
                holder = new ReadMoreHolder(v);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are the read-more marker that showDataOnUI and showDataLikeOnUI append.
            if (mDataset.get(position) == null) {
                return 1;
            }
            return 0;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // item is null only for the read-more position, which takes the second branch, so the
            // article branch can safely call its methods.
            final Article item = mDataset.get(position);
            if (viewHolder instanceof ArticleViewHolder) {
                ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
                holder.mTitleText.setText(item.getTitle());
                ImageLoader.loadImage(mActivity, item.getCoverUrl(), holder.mImageThumb);
                // With no matching website, the site name text is emptied and loses its listener.
                final Website website = DataLoader.getWebsiteMap().get(item.getSiteId());
                if (website != null) {
                    holder.mWebsiteText.setText(website.getName());
                    holder.mWebsiteText.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            Intent intent = new Intent(mActivity, NewsByWebsiteActivity.class);
                            intent.putExtra("website", website);
                            startActivity(intent);
                        }
                    });
                } else {
                    holder.mWebsiteText.setText("");
                    holder.mWebsiteText.setOnClickListener(null);
                }
                holder.mTimeText.setText(Util.diffTime(item.getPosttime()));
                // The listener captures this position's item and is replaced on every bind, so a
                // recycled holder opens the article it currently shows.
                holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Util.viewArticle(mActivity, item, false, null, -1);
                    }
                });

                // The optional holder views are null-checked before use, and the more button is
                // hidden in the trending cards.
                if (holder.mMoreButton != null) {
                    holder.mMoreButton.setVisibility(View.GONE);
                }
                if (holder.mTextBgView != null) {
                    ThemeManager.updateBackground(holder.mTextBgView);
                }
                ThemeManager.updateTextColor(holder.mTimeText);
                ThemeManager.updateTextColor(holder.mTitleText);
                ThemeManager.updateTextColor(holder.mWebsiteText);
                ThemeManager.updateBackground(holder.mDivider);
            } else if (viewHolder instanceof ReadMoreHolder) {
                ReadMoreHolder holder = (ReadMoreHolder) viewHolder;
                // Opens the full trending list for this adapter's type (0 or 1).
                holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(mActivity, FullTrendingArticlesActivity.class);
                        intent.putExtra("trending_type", mType);
                        startActivity(intent);
                    }
                });
                ThemeManager.updateTextColor(holder.mReadMoreText);
                ThemeManager.updateBackground(holder.mRootLayout);

            }
        }

        @Override public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Ids are positions, so an item's id changes whenever items shift.
         */
        @Override public long getItemId(int position) {
            return position;
        }
    }
}
