/*
 * Hosts two child card fragments, FragmentCardWeather and FragmentCardKQXS, inside a
 * pull-to-refresh layout. onCreateView binds the views and places both cards into their containers
 * through the child fragment manager. A swipe asks each card to refresh, then hides the spinner
 * after a fixed delay rather than waiting for the cards to finish.
 */
package com.brasaria.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.R;
import com.brasaria.news.tienich.kqxs.FragmentCardKQXS;
import com.brasaria.news.tienich.weather.FragmentCardWeather;

public class TienIchFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static TienIchFragment newInstance() {
        return new TienIchFragment();
    }

    @BindView(R.id.refreshLayout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.container_kqxs) FrameLayout mKqxsContainer;

    /**
     * A no-argument Handler is tied to the looper of the thread that constructs the fragment; here
     * it only delays stopping the spinner.
     */
    private Handler mHandler = new Handler();
    /**
     * Both cards are created together with this fragment, so showCards and reloadData always act
     * on the same two instances.
     */
    private FragmentCardWeather fragmentCardWeather = FragmentCardWeather.newInstance(true);
    private FragmentCardKQXS fragmentCardKQXS = FragmentCardKQXS.newInstance(true);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_tien_ich, container, false);
        ButterKnife.bind(this, mRootView);

        showCards();

        mRefreshLayout.setOnRefreshListener(this);

        return mRootView;
    }

    private void showCards() {
        // replace removes whatever fragment already sits in the container before adding the card.
        getChildFragmentManager().beginTransaction().replace(R.id.container_weather,
                fragmentCardWeather).commit();

        getChildFragmentManager().beginTransaction().replace(R.id.container_kqxs,
                fragmentCardKQXS).commit();
    }

    @Override
    public void onRefresh() {
        reloadData();
        // The spinner stops 500 ms after the swipe whether or not the cards have finished
        // reloading.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    private void reloadData() {
        if (fragmentCardWeather != null) {
            fragmentCardWeather.refreshData();
        }
        if (fragmentCardKQXS != null) {
            fragmentCardKQXS.refreshData();
        }
    }
}
