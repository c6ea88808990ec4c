/*
 * Shows one website's articles in one category as a RecyclerView feed with pull-to-refresh, paging
 * and a floating new-articles banner. newInstance stores the website, the category and the video
 * flag as arguments. onCreateView reads them and sets up the list, and onViewCreated makes the
 * first loadData call. DataLoader callbacks then replace or extend mArticles through showDataOnUI
 * and showDataLoadMoreOnUI. mLast holds the paging cursor, and mLastLoadingTime lets onResume ask
 * for the newest article once more than a minute has passed; when that article differs from the
 * top row, the fragment shows the banner and a bottom-navigation badge.
 */
package com.brasaria.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.MainActivity;
import com.brasaria.news.R;
import com.brasaria.news.adapter.RecyclerViewAdapter;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.OnArticleDataLoadedListener;
import com.brasaria.news.data.OnTinTaiTroLoadedListener;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.ArticleData;
import com.brasaria.news.model.Category;
import com.brasaria.news.model.OnHideWebsiteEvent;
import com.brasaria.news.model.TinTaiTro;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.FloatingRelativeLayout;
import com.brasaria.news.util.OnLoadMoreListener;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CateTinTucFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These four fields are filled by ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.list) RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_cap_nhat_bai_moi) FloatingRelativeLayout mCapNhatBaiMoiView;
    @BindView(R.id.text_empty) TextView mEmptyText;

    private LinearLayoutManager mLayoutManager;
    private RecyclerViewAdapter mAdapter;
    /**
     * Backing list shared with the adapter. It can hold a null entry, which is the loading
     * placeholder that loadMoreData appends at the end, and Article items that wrap a TinTaiTro.
     */
    private List<Article> mArticles = new ArrayList<>();
    private Website mWebsite;
    /**
     * Paging cursor passed to DataLoader; -1 means none, so loadMoreData does nothing until a
     * first-page response stores getLast() here. loadData resets it.
     */
    private long mLast = -1;
    private Category mCategory;
    private boolean mIsVideoFragment;
    private Handler mHandler = new Handler();
    /**
     * Time of the last request in milliseconds; it stays 0 until loadData or checkNewData first
     * runs.
     */
    private long mLastLoadingTime;

    /**
     * The Bundle keys here must match the ones onCreateView reads; website and category go in as
     * Serializable.
     */
    public static CateTinTucFragment newInstance(Website website, Category category, boolean isVideo) {
        CateTinTucFragment fragment = new CateTinTucFragment();

        Bundle data = new Bundle();
        data.putSerializable("website", website);
        data.putSerializable("category", category);
        data.putBoolean("is_video_fragment", isVideo);
        fragment.setArguments(data);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_tin_tuc_trong_cate, container, false);
        ButterKnife.bind(this, mRootView);

        // Without arguments, mWebsite stays null, the list and the refresh listener are never set
        // up, and loadData returns early.
        if (getArguments() != null) {
            mWebsite = (Website) getArguments().getSerializable("website");
            mCategory = (Category) getArguments().getSerializable("category");
            mIsVideoFragment = getArguments().getBoolean("is_video_fragment");

            initRecyclerView();

            mRefreshLayout.setOnRefreshListener(this);
        }

        return mRootView;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.scrollToPosition(0);

        // When the new-articles banner is up, scrolling to the top also reloads the first page,
        // and that reload hides the banner.
        if (mCapNhatBaiMoiView.getVisibility() == View.VISIBLE) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetch news from server
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateThemeColor();
        checkAndLoadNewData();
    }

    @Override
    public void checkAndLoadNewData() {
        if (mRefreshLayout == null) {
            return;
        }

        // 0 means nothing has been requested yet, so there is no baseline to compare with.
        if (mLastLoadingTime == 0) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Elapsed whole seconds since the last request; at 60 it returns, at 61 it checks. For
        // example, a load 90 500 ms ago gives 90, and 90 > 60 runs checkNewData.
        int diffTime = (int) ((currentTime - mLastLoadingTime) / 1000) ;

        int threshold = 60;
        if (diffTime <= threshold) {
            return;
        }

        checkNewData();
    }

    /**
     * Asks for two articles from the start (cursor -1) and only compares ids: mArticles is not
     * changed here, and the banner just offers a reload.
     */
    private void checkNewData() {
        DataLoader.loadArticlesByWebsiteAndCategory(mWebsite.getId(), mCategory.getId(), 2, -1, false,
                    new OnArticleDataLoadedListener() {
                @Override
                public void onArticleDataLoaded(ArticleData articleData) {
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    String lastArticleId = "";
                    if (mArticles.size() > 0) {
                        lastArticleId = mArticles.get(0).getArticleId();
                    }

                    if (articleData == null ||
                            articleData.getData().getArticles() == null ||
                            articleData.getData().getArticles().size() <= 0) {
                        return;
                    }

                    Article article = articleData.getData().getArticles().get(0);
                    // The same id as the top of the shown list means there is nothing new.
                    if (article.getArticleId().equals(lastArticleId)) {
                        return;
                    }

                    // Show badge on bottom navigation
                    if (mWebsite.getId().intValue() == 666666) {
                        if (mRecyclerView != null) {
                            ((MainActivity) mActivity).showBadgeAt(0);
                        }
                    } else if (mWebsite.getId().intValue() == 222222) {
                        if (mRecyclerView != null) {
                            ((MainActivity) mActivity).showBadgeAt(1);
                        }
                    }
                    // Website ids other than 666666 and 222222 get no badge, only the banner.
                    mCapNhatBaiMoiView.setVisibility(View.VISIBLE);
                    mCapNhatBaiMoiView.doShow();
                }
            });

        // Set when the request is sent rather than when it answers, so the next check waits
        // another full minute either way.
        mLastLoadingTime = System.currentTimeMillis();
    }

    @Override
    public void updateThemeColor() {
        // Only non-video lists get a DividerItemDecoration in initRecyclerView, so index 0 is that
        // divider; its drawable follows ThemeManager.IsDark.
        if (mRecyclerView != null && isAdded() && !mIsVideoFragment) {
            DividerItemDecoration itemDecor = (DividerItemDecoration) mRecyclerView.getItemDecorationAt(0);
            if (itemDecor != null) {
                if (!ThemeManager.IsDark) {
                    itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider));
                } else {
                    itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyLayoutChanged() {
        super.notifyLayoutChanged();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        // Stays visible until the first non-empty response, which showDataOnUI uses to hide it.
        mEmptyText.setVisibility(View.VISIBLE);

        // Initialize RecyclerView
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        if (!mIsVideoFragment) {
            DividerItemDecoration itemDecor = new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation());
            mRecyclerView.addItemDecoration(itemDecor);
        }

        // The adapter's last argument is true only for category id 666666.
        boolean isShowAd = mCategory.getId().intValue() == 666666;
        mAdapter = new RecyclerViewAdapter(mActivity, mArticles, mRecyclerView, mIsVideoFragment, mWebsite, isShowAd);
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter fires this listener; loadMoreData appends a placeholder and requests the
        // next page, and setLoaded is called after each answer.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        mCapNhatBaiMoiView.attachToRecyclerView(mRecyclerView);
        // Tapping the banner hides it and reloads the first page.
        mCapNhatBaiMoiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCapNhatBaiMoiView.setVisibility(View.GONE);
                mCapNhatBaiMoiView.hide();
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        // Stops the refresh spinner after 5 seconds in case no response arrives; this is posted
        // even when mWebsite is null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        }, 5000);

        if (mWebsite == null) {
            return;
        }

        // Clearing the cursor keeps loadMoreData idle while the first page is pending.
        mLast = -1;
        int excludeWebsiteSize = 0;
        // For website 666666, the request asks for two extra articles per excluded website id:
        // with 3 ids in mExcludeWebsiteId, the page size is 20 + 6 = 26.
        if (mWebsite.getId().intValue() == 666666) {
            excludeWebsiteSize = mApp.mExcludeWebsiteId.size() * 2;
        }

        DataLoader.loadArticlesByWebsiteAndCategory(mWebsite.getId(), mCategory.getId(), 20 + excludeWebsiteSize,
                mLast, false, new OnArticleDataLoadedListener() {
                    @Override
                    public void onArticleDataLoaded(ArticleData articleData) {
                        showDataOnUI(articleData);
                    }
                });

        mLastLoadingTime = System.currentTimeMillis();
    }

    private void loadTinTaiTro() {
        DataLoader.loadTinTaiTro(new OnTinTaiTroLoadedListener() {
            @Override
            public void onTinTaiTroLoaded(List<TinTaiTro> ads) {
                addTinTaiTroIntoList(ads);
            }
        });
    }

    /**
     * Inserts sponsored items into the current list. This applies only to website 666666, and only
     * to ads that have non-empty position text and whose topics include this category.
     */
    private void addTinTaiTroIntoList(List<TinTaiTro> ads) {
        if (ads == null) {
            return;
        }

        if (mWebsite.getId().intValue() != 666666) {
            return;
        }

        for (TinTaiTro ad : ads) {
            if (TextUtils.isEmpty(ad.getPosition())) {
                continue;
            }

            List<Integer> positions = Util.convertToInteger(ad.getPosition());
            List<Integer> topics = Util.convertToInteger(ad.getTopics());
            if (!topics.contains(mCategory.getId())) {
                continue;
            }

            // Positions are used in the order given, and each insert shifts the later rows: with
            // 20 articles and positions 3 and 10, one item goes to index 3, then one to index 10
            // of the now 21-item list. A position equal to or beyond the list size is skipped.
            for (int i = 0; i < positions.size(); i++) {
                int pos = positions.get(i);

                if (mArticles.size() <= pos) {
                    continue;
                }

                Article item = new Article();
                item.setTinTaiTro(ad);
                mArticles.add(pos, item);
                mAdapter.notifyItemInserted(pos);
            }
        }
    }

    private void loadMoreData() {
        if (mLast == -1) {
            return;
        }

        // The null entry is the loading placeholder row; showDataLoadMoreOnUI removes it when the
        // page comes back or fails.
        mArticles.add(null);
        mAdapter.notifyItemInserted(mArticles.size() - 1);
        Log.e("ffff", "load more data " + mLast);

        int excludeWebsiteSize = 0;
        if (mWebsite.getId().intValue() == 666666) {
            excludeWebsiteSize = mApp.mExcludeWebsiteId.size() * 2;
        }

        DataLoader.loadArticlesByWebsiteAndCategory(mWebsite.getId(), mCategory.getId(), 20 + excludeWebsiteSize, mLast,
                true, new OnArticleDataLoadedListener() {
                    @Override
                    public void onArticleDataLoaded(ArticleData articleData) {
                        showDataLoadMoreOnUI(articleData);
                    }
                });
    }

    /**
     * Ignores empty responses and leaves the list and cursor as they are. Otherwise it refills the
     * list, stores the new cursor, then asks for sponsored items; those must come after the
     * refill, because the refill clears the list.
     */
    private void showDataOnUI(ArticleData articleData) {
        if (articleData == null || articleData.getData() == null ||
                articleData.getData().getArticles() == null) {
            return;
        }

        mEmptyText.setVisibility(View.GONE);

        doShowDataOnUI(articleData);

        mLast = articleData.getData().getLast();

        loadTinTaiTro();
    }

    private void doShowDataOnUI(ArticleData articleData) {
        if (articleData == null || articleData.getData().getArticles() == null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            mCapNhatBaiMoiView.setVisibility(View.GONE);
            mCapNhatBaiMoiView.hide();
            mRecyclerView.scrollToPosition(0);
        } else {
            // The whole list is replaced; for website 666666, the articles first pass through
            // Util.filterArticles with the app state.
            mArticles.clear();

            if (mWebsite.getId().intValue() == 666666) {
                mArticles.addAll(Util.filterArticles(mApp, articleData.getData().getArticles()));
            } else {
                mArticles.addAll(articleData.getData().getArticles());
            }

            // All list edits finish before notifyDataSetChanged, so the adapter sees the final
            // contents.
            Util.addAdItemToListArticles(mActivity, mArticles);

            mAdapter.notifyDataSetChanged();

            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }

            mCapNhatBaiMoiView.setVisibility(View.GONE);
            mCapNhatBaiMoiView.hide();
            mRecyclerView.scrollToPosition(0);
        }

        if (mActivity instanceof MainActivity) {
            // The badge of this feed's own tab, as checkNewData shows it: Video for 222222.
            ((MainActivity) mActivity).hideBadgeAt(mWebsite.getId().intValue() == 222222 ? 1 : 0);
        }

        // Re-arms the adapter's load-more trigger after each first-page load.
        mAdapter.setLoaded();
    }

    private void showDataLoadMoreOnUI(ArticleData articleData) {
        if (articleData == null || articleData.getData() == null ||
                articleData.getData().getArticles() == null) {
            // A failed page takes the loading placeholder away and lets the next scroll ask again.
            if (mArticles.size() > 0 && mArticles.get(mArticles.size() - 1) == null) {
                mArticles.remove(mArticles.size() - 1);
                mAdapter.notifyItemRemoved(mArticles.size());
            }
            mAdapter.setLoaded();
            return;
        }

        // The cursor advances before the rows are appended, so the next loadMoreData asks for the
        // following page.
        mLast = articleData.getData().getLast();

        // Remove the loading placeholder and add articles
        if (mArticles.get(mArticles.size() - 1) == null) {
            mArticles.remove(mArticles.size() - 1);
            // After the removal, size equals the placeholder's old index: 21 items with null at 20
            // leave 20, and row 20 is reported removed.
            mAdapter.notifyItemRemoved(mArticles.size());
        }

        // Start of the new range: 20 rows before and 45 after report 25 rows inserted at 20,
        // including any rows Util.addAdItemToListArticlesLoadMore added.
        int last = mArticles.size();
        if (mWebsite.getId().intValue() == 666666) {
            mArticles.addAll(Util.filterArticles(mApp, articleData.getData().getArticles()));
        } else {
            mArticles.addAll(articleData.getData().getArticles());
        }

        Util.addAdItemToListArticlesLoadMore(mActivity, mArticles);

        mAdapter.notifyItemRangeInserted(last, mArticles.size() - last);
        mAdapter.setLoaded();
    }

    // This method will be called when a message is received
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnHideWebsiteEvent event) {
        // EventBus delivers this on the main thread; the list is rebuilt from the first page.
        loadData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page; the spinner stops in doShowDataOnUI or through
        // the 5-second fallback in loadData.
        loadData();
    }
}
