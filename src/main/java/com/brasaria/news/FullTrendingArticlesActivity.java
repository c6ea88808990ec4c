/*
 * Shows one of two trending article lists, chosen by the trending_type intent extra, in a
 * pull-to-refresh list that loads more pages on scroll. A full load replaces the list and a
 * load-more appends to it, both through DataLoader.loadTrendingArticles, with mLast as the paging
 * cursor returned by the previous page. The cursor value -1 is sent on a full load and also blocks
 * load-more while that load is under way. Theme colours are reapplied on each resume.
 */
package com.brasaria.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasaria.news.adapter.ArticleNewsAdapter;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.OnTrendingArticlesLoadedListener;
import com.brasaria.news.model.Article;
import com.brasaria.news.util.OnLoadMoreListener;
import com.brasaria.news.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class FullTrendingArticlesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.button_back)
    ImageButton mBackButton;
    @BindView(R.id.text_title)
    TextView mTitleText;
    @BindView(R.id.layout_nav)
    View mNavLayout;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.layout_root)
    View mRootLayout;

    private List<Article> mArticles;
    private ArticleNewsAdapter mAdapter;
    /**
     * Cursor from the last loaded page; -1 before the first load finishes and during each full
     * load.
     */
    private long mLast = -1;
    /**
     * 0 selects the most-read endpoint and 1 the most-liked one.
     */
    private int mType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_trending_articles);
        ButterKnife.bind(this);
        mArticles = new ArrayList<>();
        mType = getIntent().getIntExtra("trending_type", 0);
        // Any type other than 0 gets the second title, while only type 1 switches the endpoint in
        // the load methods.
        if (mType == 0) {
            mTitleText.setText("Bài được đọc nhiều nhất");
        } else {
            mTitleText.setText("Bài báo hữu ích nhất");
        }
        mRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecor);
        // mArticles is passed to the adapter and afterwards only changed in place, never
        // reassigned.
        mAdapter = new ArticleNewsAdapter(this, mArticles, mRecyclerView);
        mAdapter.setHasStableIds(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        loadData();
    }

    private void loadMoreData() {
        // There is no cursor yet, or a full load is running, so nothing is requested.
        if (mLast == -1) {
            return;
        }
        String trendingUrl = "http://api.newsreader.example/reader/api/v1.0/articles/mostread";
        // Load-more uses the same endpoint choice as loadData, so its pages continue the list
        // already shown.
        if (mType == 1) {
            trendingUrl = "http://api.newsreader.example/reader/api/v1.0/articles/mostlike";
        }
        DataLoader.loadTrendingArticles(trendingUrl, mLast, new OnTrendingArticlesLoadedListener() {
            @Override
            public void onTrendingArticlesLoaded(List<Article> articles, long last) {
                // A null result leaves the list and the cursor unchanged, and lets the next
                // scroll ask again.
                if (articles != null) {
                    mLast = last;
                    showDataLoadMoreOnUI(articles);
                } else {
                    mAdapter.setLoaded();
                }
            }
        });
    }

    private void loadData() {
        // A failed load puts the cursor back, so the list kept on screen can still load more.
        final long previousLast = mLast;
        // Resetting to -1 makes loadMoreData return at once until this reply arrives, and the same
        // -1 is passed as the cursor.
        mLast = -1;
        String trendingUrl = "http://api.newsreader.example/reader/api/v1.0/articles/mostread";
        if (mType == 1) {
            trendingUrl = "http://api.newsreader.example/reader/api/v1.0/articles/mostlike";
        }
        DataLoader.loadTrendingArticles(trendingUrl, mLast, new OnTrendingArticlesLoadedListener() {
            @Override
            public void onTrendingArticlesLoaded(List<Article> articles, long last) {
                if (articles != null) {
                    mLast = last;
                    showDataOnUI(articles);
                } else {
                    mLast = previousLast;
                    mRefreshLayout.setRefreshing(false);
                    mAdapter.setLoaded();
                }
            }
        });
    }

    /**
     * Replaces the whole list, stops the refresh spinner if it is shown, and calls setLoaded, as
     * every outcome of both loads does.
     */
    private void showDataOnUI(List<Article> articles) {
        mArticles.clear();
        mArticles.addAll(articles);
        mAdapter.notifyDataSetChanged();
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mAdapter.setLoaded();
    }

    private void showDataLoadMoreOnUI(List<Article> articles) {
        final int previousItem = mArticles.size();
        mArticles.addAll(articles);
        // Notifies only the appended range: with 20 items shown and 10 arriving, items 20 through
        // 29 are inserted.
        mAdapter.notifyItemRangeInserted(previousItem, articles.size());
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mAdapter.setLoaded();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns a full load, which replaces the list on success.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateThemeColor();
    }

    private void updateThemeColor() {
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateBackground(mDivider);
        ThemeManager.updateImageButtonTint(mBackButton);
        // Decoration 0 is the divider added in onCreate; its drawable switches between the light
        // and dark variants by ThemeManager.IsDark.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            DividerItemDecoration itemDecor = (DividerItemDecoration) mRecyclerView.getItemDecorationAt(0);
            if (!ThemeManager.IsDark) {
                itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider));
            } else {
                itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
            }
        }
        // Rebinds every row so the items are redrawn after the theme change.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @OnClick(R.id.button_back)
    void back() {
        onBackPressed();
    }
}
