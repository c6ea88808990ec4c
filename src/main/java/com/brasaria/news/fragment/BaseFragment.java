package com.brasaria.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brasaria.news.MyApplication;
import com.brasaria.news.model.OnNewDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every page fragment. Subclasses inflate into mRootView; mActivity and mApp are set once
 * the fragment is attached. The fragment is registered with EventBus while it is started, so the
 * @Subscribe methods of subclasses receive their events.
 *
 * Subclasses keep private showDataOnUI(), initViewPager(), initRecyclerView(), loadMoreData(),
 * checkNewData(), updateUI() and similar, so this class must not declare those names.
 */
public class BaseFragment extends Fragment {
    protected View mRootView;
    protected Activity mActivity;
    protected MyApplication mApp;

    /**
     * Shown as the tab text by ViewPagerAdapter.
     */
    private String mTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mApp = (MyApplication) mActivity.getApplication();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Re-applies the light or dark colours. Pages that have themed views override it.
     */
    public void updateThemeColor() {
    }

    public void scrollToTop() {
    }

    /**
     * Called when the list style (large or small rows) changed.
     */
    public void notifyLayoutChanged() {
    }

    /**
     * Called when the page becomes current, to fetch newer data if there is any.
     */
    public void checkAndLoadNewData() {
    }

    public void loadData() {
    }

    /**
     * Also gives every fragment at least one subscriber method, which EventBus requires for
     * register().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnNewDataEvent event) {
    }
}
