package com.brasaria.news.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brasaria.news.R;
import com.brasaria.news.adapter.ViewPagerAdapter;
import com.brasaria.news.util.NoAnimationViewPager;
import com.brasaria.news.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The event page behind MainActivity's FAB (page 4, only when mApp.showAsiad): two tabs, the
 * event list (SuKienFragment) and the most read / most liked articles (TrendingFragment).
 */
public class Asiad2018Fragment extends BaseFragment {
    private View mRootLayout;
    private View mNavLayout;
    private TextView mTitleText;
    private View mDivider;
    private SmartTabLayout mPagerTab;
    private NoAnimationViewPager mViewPager;

    /**
     * Created once with this fragment, so a recreated view shows the same pages.
     */
    private List<BaseFragment> mPages = new ArrayList<>();
    private ViewPagerAdapter mPagerAdapter;
    private Typeface typefaceNormal;
    private Typeface typefaceMedium;

    public static Asiad2018Fragment newInstance() {
        return new Asiad2018Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_asiad_2018, container, false);
        mRootLayout = mRootView.findViewById(R.id.layout_root);
        mNavLayout = mRootView.findViewById(R.id.layout_nav);
        mTitleText = mRootView.findViewById(R.id.text_title);
        mDivider = mRootView.findViewById(R.id.divider);
        mPagerTab = mRootView.findViewById(R.id.viewpagertab);
        mViewPager = mRootView.findViewById(R.id.viewpager);

        if (mPages.isEmpty()) {
            SuKienFragment suKienFragment = SuKienFragment.newInstance();
            suKienFragment.setTitle("Sự kiện");
            mPages.add(suKienFragment);

            TrendingFragment trendingFragment = TrendingFragment.newInstance();
            trendingFragment.setTitle("Xu hướng");
            mPages.add(trendingFragment);
        }

        initViewPager();
        return mRootView;
    }

    private void initViewPager() {
        // The adapter is kept with the pages. When MainActivity detaches this page, the pages stay
        // added to the child FragmentManager; the same adapter hands them back instead of adding
        // them a second time, and the FragmentManager puts their views into the new pager.
        if (mPagerAdapter == null) {
            mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mPages);
        }
        mViewPager.setAdapter(mPagerAdapter);
        mPagerTab.setViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(1);

        typefaceNormal = Typeface.createFromAsset(mActivity.getAssets(), "fonts/SF-UI-Text-Regular.ttf");
        typefaceMedium = Typeface.createFromAsset(mActivity.getAssets(), "fonts/SF-UI-Text-Medium.ttf");

        // The selected tab gets the medium face, the other the regular one.
        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                styleTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        styleTabs(mViewPager.getCurrentItem());
    }

    private void styleTabs(int selected) {
        for (int i = 0; i < mPages.size(); i++) {
            View tab = mPagerTab.getTabAt(i);
            if (tab == null) continue;
            TextView customText = tab.findViewById(R.id.custom_text);
            if (customText != null) {
                customText.setTypeface(i == selected ? typefaceMedium : typefaceNormal);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateThemeColor();
    }

    @Override
    public void updateThemeColor() {
        super.updateThemeColor();
        if (mRootView == null || !isAdded()) return;
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateBackground(mPagerTab);
        ThemeManager.updateBackground(mDivider);
        ThemeManager.updateTextColor(mTitleText);
        for (BaseFragment page : mPages) {
            page.updateThemeColor();
        }
    }
}
