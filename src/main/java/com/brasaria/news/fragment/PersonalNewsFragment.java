/*
 * Shows one newest-first feed merged from several user-chosen categories of the website returned
 * by DataManager.findWebsiteTongHop. The category ids come from Paper storage; while none are
 * stored, a picker child fragment is shown and pull-to-refresh stays off until
 * updatePersonalCategories runs. loadData sends one request per category and counts the answers in
 * mLoadCount. When every category has answered, the merged list is sorted, cut at a shared cursor,
 * given ads and pushed to the adapter. Load-more repeats this into mTempArticles, starting from
 * the per-category cursors in mLasts.
 */
package com.brasaria.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.R;
import com.brasaria.news.adapter.RecyclerViewAdapter;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.data.OnArticleDataLoadedListener;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.ArticleData;
import com.brasaria.news.model.Constants;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.OnLoadMoreListener;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class PersonalNewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.list)
	RecyclerView mRecyclerView;

	@BindView(R.id.swiperefresh)
	SwipeRefreshLayout mRefreshLayout;

	@BindView(R.id.container_pc)
	FrameLayout mPCContainer;

	private LinearLayoutManager mLayoutManager;
	private RecyclerViewAdapter mAdapter;
	private List<Article> mArticles = new ArrayList<>();
	private List<Article> mTempArticles = new ArrayList<>();
	/**
	 * Category ids in Set.toArray order; position i pairs with the cursor mLasts[i] and with the
	 * callback index.
	 */
	private Integer[] mCatIds = new Integer[]{};
	/**
	 * Per-category paging cursor passed to the loader: -1 asks for the newest articles. When
	 * loadMoreData finds every entry at -1 or lower, no page follows.
	 */
	private long[] mLasts = new long[]{-1};
	private Website mWebTongHop;
	/**
	 * Answers received in the current round; loadMoreData starts nothing until it equals
	 * mCatIds.length.
	 */
	private int mLoadCount = 0;
	/** Counts the refreshes; a load-more round answers only while it is unchanged. */
	private int mRound = 0;

	public static PersonalNewsFragment newInstance() {
		return new PersonalNewsFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_personal_news, container, false);
		ButterKnife.bind(this, mRootView);

		initRecyclerView();
		checkAndShowPersonalCategory();

		return mRootView;
	}

	//// update dataview when a new set of personal category is update.
	private void updatePersonalCategory(Set<Integer> set){
		// Both arrays are rebuilt at the set's size, so the two lengths always match.
		mCatIds = new Integer[set.size()];
		mLasts = new long[set.size()];
		for (int i = 0; i < set.size(); i++) {
			mCatIds[i] = (Integer)set.toArray()[i];
			mLasts[i] = -1;
		}
		loadData();
	}

	@SuppressWarnings("unchecked")
	private void checkAndShowPersonalCategory(){
		// The null default is what tells "never chosen" apart from a stored set.
		Set<Integer> set = Paper.book().read(Constants.KEY_PERSONAL_CATEGORY, null);

		if(set == null){
			mPCContainer.setVisibility(View.VISIBLE);
			// The picker fills container_pc, and refresh is disabled so no load runs with an empty
			// category list.
			getChildFragmentManager().beginTransaction().add(R.id.container_pc, FragmentSelectePersonalCategory.newInstance(true)).commit();
			mRefreshLayout.setEnabled(false);
		}else{
			updatePersonalCategory(set);
			mPCContainer.setVisibility(View.GONE);
			mRefreshLayout.setEnabled(true);
		}
	}

	/**
	 * Called once the picker has stored a choice; if nothing is stored yet, the picker stays on
	 * screen.
	 */
	public void updatePersonalCategories(){
		Set<Integer> set = Paper.book().read(Constants.KEY_PERSONAL_CATEGORY, null);
		if(set != null){
			updatePersonalCategory(set);
			mPCContainer.setVisibility(View.GONE);
			mRefreshLayout.setEnabled(true);
		}
	}

	private void initRecyclerView(){
		mRefreshLayout.setOnRefreshListener(this);
		mWebTongHop = DataManager.findWebsiteTongHop();

		mRecyclerView.setItemViewCacheSize(30);
		mRecyclerView.setItemAnimator(null);
		mRecyclerView.setDrawingCacheEnabled(true);
		mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		mLayoutManager = new LinearLayoutManager(mActivity);
		mRecyclerView.setLayoutManager(mLayoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
				mLayoutManager.getOrientation());
		mRecyclerView.addItemDecoration(dividerItemDecoration);

		// mArticles goes to the adapter, so every later change to it here is followed by a notify
		// call.
		mAdapter = new RecyclerViewAdapter(mActivity, mArticles, mRecyclerView, false, mWebTongHop, true);
		mAdapter.setHasStableIds(true);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreData();
			}
		});
	}

	@Override
	public void loadData(){
		mArticles.clear();
		mAdapter.notifyDataSetChanged();

		// Cursors reset to -1 so every category is requested from its newest article. A new round
		// number makes callbacks of a load-more still in flight be ignored.
		mRound++;
		mLoadCount = 0;
		for (int i = 0; i < mLasts.length; i++) {
			mLasts[i] = -1;
		}
		for (int i = 0; i < mCatIds.length; i++) {
			final int index = i;
			DataLoader.loadArticlesByWebsiteAndCategory(mWebTongHop.getId(), mCatIds[i], 20, mLasts[i], false, new OnArticleDataLoadedListener() {
				@Override
				public void onArticleDataLoaded(ArticleData data) {
					concateData(index, data);
				}
			});
		}
	}

	private void loadMoreData(){
		// A round whose answers are still arriving blocks a second load-more.
		if(mLoadCount < mCatIds.length){
			return;
		}

		boolean isAllEnd = true;
		for (int i = 0; i < mLasts.length; i++) {
			if(mLasts[i]>-1){
				isAllEnd = false;
				break;
			}
		}

		if(isAllEnd){
			return;
		}

		mLoadCount = 0;
		mTempArticles.clear();
		// A null entry is the loading footer; the first load-more answer removes it.
		mArticles.add(null);
		mAdapter.notifyItemInserted(mArticles.size() - 1);
		final int round = mRound;
		for (int i = 0; i < mCatIds.length; i++) {
			final int index = i;
			DataLoader.loadArticlesByWebsiteAndCategory(mWebTongHop.getId(), mCatIds[i], 20, mLasts[i], false, new OnArticleDataLoadedListener() {
				@Override
				public void onArticleDataLoaded(ArticleData data) {
					if (round == mRound) {
						concateDataLoadMore(index, data);
					}
				}
			});
		}
	}

	private void concateData(int index, ArticleData data){
		synchronized (mArticles){
			mLoadCount++;
			// A failed or empty answer still counts, so the round can finish, but that category's
			// cursor is left as it was.
			if(data != null && data.getData() != null && data.getData().getArticles() != null){
				List<Article> list = Util.filterArticles(mApp, data.getData().getArticles());
				mArticles.addAll(list);
				mLasts[index] = data.getData().getLast();
			}

			if(mLoadCount == mCatIds.length){
				// Sorting and cutting wait for the last answer, because the cut point depends on
				// every category's cursor.
				orderArticlesByLast(mArticles);
				//add ads
				Util.addAdItemToListArticles(mActivity, mArticles);

				mAdapter.notifyDataSetChanged();
				if(mRefreshLayout.isRefreshing()){
					mRefreshLayout.setRefreshing(false);
				}
				mAdapter.setLoaded();
			}
		}
	}

	/**
	 * Sorts newest first, then drops every article at or older than the highest cursor and gives
	 * every category that cursor. Categories with a higher cursor have not fetched older articles
	 * yet. Example: cursors 500 and 800 give last = 800; times 900, 850, 800, 700 keep 900 and
	 * 850, and both cursors become 800.
	 */
	private void orderArticlesByLast(List<Article> articles){
		Collections.sort(articles, new Comparator<Article>() {
			@Override
			public int compare(Article lhs, Article rhs) {
				// Reversed order, so larger post times come first.
				return lhs.getPosttime() < rhs.getPosttime() ? 1 : (lhs.getPosttime() == rhs.getPosttime() ? 0 : -1);
			}
		});

		long last = mLasts[0];
		for (int i = 1; i < mLasts.length; i++) {
			if(mLasts[i]> last){
				last = mLasts[i];
			}
		}

		int indexToCut = -1;
		for (int i = 0; i < articles.size(); i++) {
			if(articles.get(i).getPosttime()  <= last){
				indexToCut = i;
				break;
			}
		}

		if(indexToCut > -1){
			articles.subList(indexToCut, articles.size()).clear();
		}

		for (int i = 0; i < mLasts.length; i++) {
			mLasts[i] = last;
		}
	}

	private void concateDataLoadMore(int index, ArticleData data){
		// An empty list means a refresh has cleared it; the answer is dropped without being
		// counted.
		if(mArticles.size() == 0){
			return;
		}
		mLoadCount++;

		// Only the first answer of a round finds the footer still at the end.
		if(mArticles.get(mArticles.size() - 1) == null){
			mArticles.remove(mArticles.size()-1);
			mAdapter.notifyItemRemoved(mArticles.size());
		}
		// Taken after the footer is removed, so the insert range covers only the new rows and ads.
		int oldSize = mArticles.size();
		if(data != null && data.getData() != null && data.getData().getArticles() != null){
			List<Article> list = Util.filterArticles(mApp, data.getData().getArticles());
			mTempArticles.addAll(list);
			mLasts[index] = data.getData().getLast();
		}

		if(mLoadCount == mCatIds.length){
			// Cut and ordered apart from the rows already shown, so earlier rows never move.
			orderArticlesByLast(mTempArticles);
			mArticles.addAll(mTempArticles);
			//add ads
			Util.addAdItemToListArticlesLoadMore(mActivity, mArticles);

			mAdapter.notifyItemRangeInserted(oldSize, mArticles.size() - oldSize);
			mAdapter.setLoaded();
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void scrollToTop(){
		super.scrollToTop();
		if(mRecyclerView == null){
			return;
		}
		mRecyclerView.scrollToPosition(0);
	}

	@Override
	public void updateThemeColor() {
		if(mRecyclerView != null && isAdded()){
			// The divider is the first decoration, added in initRecyclerView; it is swapped to
			// match ThemeManager.IsDark.
			DividerItemDecoration decor = (DividerItemDecoration)mRecyclerView.getItemDecorationAt(0);
			if(decor != null) {
				if(!ThemeManager.IsDark) {
					decor.setDrawable(getResources().getDrawable(R.drawable.divider));
				}else{
					decor.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
				}
			}
		}

		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateThemeColor();
	}
}
