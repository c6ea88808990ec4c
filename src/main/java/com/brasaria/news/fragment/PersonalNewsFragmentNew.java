/*
 * Shows a personal feed built from the user's most-visited website/category pairs in
 * mApp.mMostVisitedWebsiteAndCategory. loadData takes up to ten pairs with the highest visit
 * counts and requests one page through DataLoader.loadPersonalArticlesCustom. reorderAndFilter
 * then drops excluded sites and ranks each article by post time plus a bonus for its pair's share
 * of visits. mLast is the paging cursor that loadMoreData continues from. On resume, if more than
 * 60 seconds have passed since the last request, a small probe checks for a newer first article
 * and shows the floating update view and a badge. Tapping that view, scrolling to the top while it
 * shows, pull-to-refresh and hide-website events all reload.
 */
package com.brasaria.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.brasaria.news.data.DataManager;
import com.brasaria.news.data.OnArticleDataLoadedListener;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.ArticleData;
import com.brasaria.news.model.OnHideWebsiteEvent;
import com.brasaria.news.model.ReadLog;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.FloatingRelativeLayout;
import com.brasaria.news.util.OnLoadMoreListener;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalNewsFragmentNew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_cap_nhat_bai_moi)
    FloatingRelativeLayout mCapNhatBaiMoiView;

    @BindView(R.id.text_empty)
    TextView mEmptyText;

    private LinearLayoutManager mLayoutManager;
    private RecyclerViewAdapter mAdapter;
    private List<Article> mArticles = new ArrayList<>();
    private Website mWebTongHop;
    /**
     * -1 until a first page has arrived; loadMoreData does nothing while it holds this value.
     */
    private long mLast = -1;
    /**
     * Up to ten pairs with the highest visit counts, rebuilt on every loadData.
     */
    private List<ReadLog> mListTopReadLog= new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * Time in milliseconds when the last request was sent; 0 means none yet, and
     * checkAndLoadNewData skips the probe.
     */
    private long mLastLoadingTime;

    public static PersonalNewsFragmentNew newInstance() {
        return new PersonalNewsFragmentNew();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_personal_news_new, container, false);
        ButterKnife.bind(this, mRootView);

        // Runs before initRecyclerView. The body of loadData touches only bound views; the adapter
        // is used only in the loader callback.
        checkAndShowPersonalCategory();

        initRecyclerView();
        mRefreshLayout.setOnRefreshListener(this);

        return mRootView;
    }

    /**
     * A TreeMap with a comparator on visit counts orders pairs highest first. The comparator never
     * returns 0, so pairs with equal counts are all kept rather than merged. Example: counts A=5,
     * B=9, C=5 put B first, then A and C; only the first ten keys are copied.
     */
    private void getTopReadLog() {
        Comparator<ReadLog> comparator = new Comparator<ReadLog>() {
            @Override
            public int compare(ReadLog lhs, ReadLog rhs) {
                return mApp.mMostVisitedWebsiteAndCategory.get(lhs) > mApp.mMostVisitedWebsiteAndCategory.get(rhs) ? -1 : 1;
            }
        };

        TreeMap<ReadLog, Integer> sort = new TreeMap<ReadLog, Integer>(comparator);
        sort.putAll(mApp.mMostVisitedWebsiteAndCategory);

        mListTopReadLog = new ArrayList<>();
        Set<ReadLog> readLogs = sort.keySet();
        Object[] keys = readLogs.toArray();

        for (int i = 0; i < readLogs.size(); i++) {
            mListTopReadLog.add(((ReadLog) keys[i]));
            if (mListTopReadLog.size() == 10) break;
        }
    }

    //// update dataview when a new set of personal category is update.
    private void updatePersonalCategory(Set<Integer> set) {
        loadData();
    }

    @SuppressWarnings("unchecked")
    private void checkAndShowPersonalCategory() {
         // No recorded visits means no pairs to ask for, so no request is sent and the empty text
         // shows.
         if (mApp.mMostVisitedWebsiteAndCategory.size() > 0) {
             loadData();
             mEmptyText.setVisibility(View.GONE);
             mRefreshLayout.setEnabled(true);
         } else {
             mEmptyText.setVisibility(View.VISIBLE);
         }
    }

    @Override
    public void notifyLayoutChanged() {
        super.notifyLayoutChanged();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();

        if (mRecyclerView == null) {
            return;
        }

        mRecyclerView.scrollToPosition(0);
        // The floating view is visible only after checkNewData found a newer article, so scrolling
        // to the top also reloads.
        if (mCapNhatBaiMoiView.getVisibility() == View.VISIBLE) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateThemeColor();

        checkAndLoadNewData();
    }

    @Override
    public void checkAndLoadNewData() {
        if (mRefreshLayout == null) return;
        if (mLastLoadingTime == 0) return;
        // Whole seconds since the last request; the probe runs only once more than 60 have passed.
        int time = (int) ((System.currentTimeMillis() - mLastLoadingTime) / 1000);
        if (time > 60) {
            checkNewData();
        }
    }

    private void checkNewData() {
        // Asks for just two of the newest articles; only the first one's id is compared with the
        // current top row.
        DataLoader.loadPersonalArticlesCustom(mListTopReadLog, 2, -1, false, new OnArticleDataLoadedListener() {
            @Override
            public void onArticleDataLoaded(ArticleData data) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                String firstArticleId = mArticles.size() > 0 ? mArticles.get(0).getArticleId() : "";
                if (data == null || data.getData().getArticles() == null || data.getData().getArticles().size() == 0 || data.getData().getArticles().get(0).getArticleId().equals(firstArticleId)) {
                    return;
                }
                if (mRecyclerView != null) {
                    ((MainActivity) mActivity).showBadgeAt(0);
                }
                mCapNhatBaiMoiView.setVisibility(View.VISIBLE);
                mCapNhatBaiMoiView.doShow();
            }
        });

        // The time is taken when the probe is sent, not when it answers, so further resumes within
        // 60 seconds send none.
        mLastLoadingTime = System.currentTimeMillis();
    }

    @Override
    public void updateThemeColor() {
        if (mRecyclerView != null && isAdded()) {
            DividerItemDecoration decor = (DividerItemDecoration) mRecyclerView.getItemDecorationAt(0);
            if (decor != null) {
                if (!ThemeManager.IsDark) {
                    decor.setDrawable(getResources().getDrawable(R.drawable.divider));
                } else {
                    decor.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        mWebTongHop = DataManager.findWebsiteTongHop();

        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mAdapter = new RecyclerViewAdapter(mActivity, mArticles, mRecyclerView, false, mWebTongHop, true);
        mAdapter.setIsPersonalNews();
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        mCapNhatBaiMoiView.attachToRecyclerView(mRecyclerView);
        mCapNhatBaiMoiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCapNhatBaiMoiView.setVisibility(View.GONE);
                mCapNhatBaiMoiView.hide();
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        getTopReadLog();
        // Stops the refresh spinner after 5000 ms whatever the loader does, including when the
        // request below is never sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        }, 5000);

        if (mListTopReadLog.size() == 0) {
            mEmptyText.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyText.setVisibility(View.GONE);

        mLast = -1;
        // The page size grows by two per excluded website: for example, 3 excluded sites ask for
        // 46 articles, since reorderAndFilter removes their articles afterwards.
        int listSize = mApp.mExcludeWebsiteId.size() * 2;
        DataLoader.loadPersonalArticlesCustom(mListTopReadLog, listSize + 40, mLast, false, new OnArticleDataLoadedListener() {
            @Override
            public void onArticleDataLoaded(ArticleData data) {
                showDataOnUI(data);
            }
        });

        mLastLoadingTime = System.currentTimeMillis();
    }

    private void loadMoreData() {
        // Blocks load-more until the first page's cursor is known; loadData resets this to -1.
        if (mLast == -1) return;

        // A null entry is the loading footer at the end of the list.
        mArticles.add(null);
        mAdapter.notifyItemInserted(mArticles.size() - 1);
        Log.e("ffff", "load more data " + mLast);

        int listSize = mApp.mExcludeWebsiteId.size() * 2;
        DataLoader.loadPersonalArticlesCustom(mListTopReadLog, listSize + 40, mLast, true, new OnArticleDataLoadedListener() {
            @Override
            public void onArticleDataLoaded(ArticleData data) {
                showDataLoadMoreOnUI(data);
            }
        });
    }

    /**
     * The cursor advances only when the answer carries articles, so a failed first load keeps
     * load-more off.
     */
    private void showDataOnUI(ArticleData data) {
        if (data == null || data.getData() == null || data.getData().getArticles() == null) {
            return;
        }

        doShowDataOnUI(data);
        mLast = data.getData().getLast();
    }

    /**
     * Replaces the whole list, hides the update view, scrolls to the top and clears the badge.
     * Load-more is re-armed in both branches through setLoaded.
     */
    private void doShowDataOnUI(ArticleData data) {
        if (data == null || data.getData().getArticles() == null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            mCapNhatBaiMoiView.setVisibility(View.GONE);
            mCapNhatBaiMoiView.hide();
            mRecyclerView.scrollToPosition(0);
        } else {
            mArticles.clear();
            mArticles.addAll(reorderAndFilter(data.getData().getArticles()));

            //add ads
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
            ((MainActivity) mActivity).hideBadgeAt(0);
        }
        mAdapter.setLoaded();
    }

    private void showDataLoadMoreOnUI(ArticleData data) {
        if (data == null || data.getData() == null || data.getData().getArticles() == null) {
            // A failed page takes the footer away and lets the next scroll ask again.
            if (mArticles.size() > 0 && mArticles.get(mArticles.size() - 1) == null) {
                mArticles.remove(mArticles.size() - 1);
                mAdapter.notifyItemRemoved(mArticles.size());
            }
            mAdapter.setLoaded();
            return;
        }
        // The next page starts from this cursor, taken before the footer is removed.
        mLast = data.getData().getLast();
        if (mArticles.get(mArticles.size() - 1) == null) {
            mArticles.remove(mArticles.size() - 1);
            mAdapter.notifyItemRemoved(mArticles.size());
        }
        // Taken after the footer is gone, so the inserted range covers only new rows and ads.
        int oldSize = mArticles.size();
        mArticles.addAll(reorderAndFilter(data.getData().getArticles()));

        //add ads
        Util.addAdItemToListArticlesLoadMore(mActivity, mArticles);

        mAdapter.notifyItemRangeInserted(oldSize, mArticles.size() - oldSize);
        mAdapter.setLoaded();
    }

    /**
     * Score = post time + (integer percent of all visits that belong to the article's
     * site/category pair) × weight. The weight is 900000, or 200000 for site id 14. Example: a
     * pair opened 30 of 120 times is 25%, adding 22,500,000; at 100% the bonus is 90,000,000,
     * which still fits in an int. Articles from excluded sites are skipped before scoring.
     */
    private List<Article> reorderAndFilter(List<Article> articles) {
        List<Article> newArticleList = new ArrayList<>();
        final Map<Long, Long> articleIndexes = new HashMap<>();
        int totalOpenCount = 0;
        for (Map.Entry<ReadLog, Integer> entry : mApp.mMostVisitedWebsiteAndCategory.entrySet()) {
            totalOpenCount += entry.getValue();
        }

        for (Article art : articles) {
            if (mApp.mExcludeWebsiteId.contains(art.getSiteId())) {
                continue;
            }
            newArticleList.add(art);

            Integer value = mApp.mMostVisitedWebsiteAndCategory.get(new ReadLog(art.getSiteId(), art.getCatId()));
            int openCount = value == null ? 0 : value;
            int openFreqImportance = 900000;
            if (art.getSiteId() == 14) openFreqImportance = 200000;
            int openPercent = (int) (openCount * 100.0F / totalOpenCount);
            long bonus = openPercent * openFreqImportance;
            // Scores are keyed by post time, and the sort reads them back by post time.
            articleIndexes.put(art.getPosttime(), art.getPosttime() + bonus);
        }

        Collections.sort(newArticleList, new Comparator<Article>() {
            @Override
            public int compare(Article lhs, Article rhs) {
                // Highest score first; equal scores compare as equal.
                return Long.compare(articleIndexes.get(rhs.getPosttime()), articleIndexes.get(lhs.getPosttime()));
            }
        });

        return newArticleList;
    }

    /**
     * Runs on the main thread through EventBus; reloading applies the updated exclusion list in
     * reorderAndFilter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnHideWebsiteEvent event) {
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
