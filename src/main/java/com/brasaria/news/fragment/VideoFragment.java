/*
 * Shows one tab per video category, and each tab hosts a CateTinTucFragment page in a view pager.
 * Categories come from DataLoader on view creation, and again on resume while no pages are held.
 * Each result rebuilds the page list, refreshes the adapter and re-attaches the tab strip.
 * Selecting a page asks that page to load new data and gives its tab label the medium font and the
 * others the regular font. Theme changes and scroll-to-top requests are passed on to the pages.
 */
package com.brasaria.news.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brasaria.news.R;
import com.brasaria.news.adapter.ViewPagerAdapter;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.OnVideoCategoriesLoadedListener;
import com.brasaria.news.model.Category;
import com.brasaria.news.model.VideoCategory;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.NoAnimationViewPager;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {
    @BindView(R.id.viewpagertab) SmartTabLayout mPagerTab;
    @BindView(R.id.viewpager) NoAnimationViewPager mViewPager;
    /**
     * Shared by reference with mPagerAdapter. As a fragment field, it outlives view recreation, so
     * a rebuilt view can show earlier pages at once.
     */
    private List<BaseFragment> mCateTintucFragmentList = new ArrayList<>();
    private ViewPagerAdapter mPagerAdapter;
    private Typeface typefaceMedium;
    private Typeface typefaceNormal;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, mRootView);
        initViewPager();
        loadData();
        return mRootView;
    }

    private void initViewPager() {
        mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mCateTintucFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerTab.setViewPager(mViewPager);
        // Keeps up to three pages on each side of the current one attached, so short swipes do not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        typefaceNormal = Typeface.createFromAsset(mActivity.getAssets(), "fonts/SF-UI-Text-Regular.ttf");
        typefaceMedium = Typeface.createFromAsset(mActivity.getAssets(), "fonts/SF-UI-Text-Medium.ttf");

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                if (mPagerAdapter.getItem(position) != null) {
                    mPagerAdapter.getItem(position).checkAndLoadNewData();
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

        // The font switch needs a custom_text view in each tab. getTabAt is called for every index
        // below the page count.
        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                for (int i = 0; i < mCateTintucFragmentList.size(); i++) {
                    TextView custom_text = mPagerTab.getTabAt(i).findViewById(R.id.custom_text);
                    if (i == position) {
                        custom_text.setTypeface(typefaceMedium);
                    } else {
                        custom_text.setTypeface(typefaceNormal);
                    }
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

        // On first creation the list is still empty and showDataOnUI sets this font. This branch
        // covers a list that survived a view recreation.
        if (mCateTintucFragmentList.size() > 0) {
            TextView custom_text = mPagerTab.getTabAt(0).findViewById(R.id.custom_text);
            custom_text.setTypeface(typefaceMedium);
        }

    }

    /**
     * A null result is ignored, which keeps the current pages.
     */
    @Override
    public void loadData() {
        DataLoader.loadVideoCategories(new OnVideoCategoriesLoadedListener() {
            @Override public void onVideoCategoriesLoaded(List<VideoCategory> videoCategories) {
                if (videoCategories != null) {
                    showDataOnUI(videoCategories);
                }
            }
        });

    }

    /**
     * Builds a fresh fragment for each category. The website id 222222 is the same for all pages;
     * only the category id and title change. Example: three categories give three pages titled
     * with their names, and tab 0 uses the medium font.
     */
    private void showDataOnUI(List<VideoCategory> videoCategories) {
        mCateTintucFragmentList.clear();
        for (int i = 0; i < videoCategories.size(); i++) {
            Website w = new Website();
            w.setId(222222);

            Category c = new Category();
            c.setId(videoCategories.get(i).getId());

            CateTinTucFragment cateVideoFragment = CateTinTucFragment.newInstance(w, c, true);
            cateVideoFragment.setTitle(videoCategories.get(i).getName());
            mCateTintucFragmentList.add(cateVideoFragment);
        }
        mPagerAdapter.notifyDataSetChanged();
        // Re-attaching the tab strip rebuilds its tabs from the updated adapter.
        mPagerTab.setViewPager(mViewPager);
        if (mCateTintucFragmentList.size() > 0) {
            TextView custom_text = mPagerTab.getTabAt(0).findViewById(R.id.custom_text);
            custom_text.setTypeface(typefaceMedium);
        }
    }

    /**
     * Loads only while no pages are held. If the list is still empty at resume, for example before
     * onCreateView's load has delivered, another load is requested.
     */
    @Override public void checkAndLoadNewData() {
        if (mCateTintucFragmentList.size() == 0) {
            loadData();
        }
    }

    @Override public void onResume() {
        super.onResume();
        checkAndLoadNewData();
    }

    /**
     * Returns early when called before the view has created the adapter.
     */
    @Override public void updateThemeColor() {
        super.updateThemeColor();
        if (mPagerAdapter == null) return;
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            mPagerAdapter.getItem(i).updateThemeColor();
        }
    }

    @Override public void scrollToTop() {
        super.scrollToTop();
        // Guards against an empty adapter or an out-of-range current index, such as a count of 0
        // with current item 0.
        if (mPagerAdapter != null && mPagerAdapter.getCount() > mViewPager.getCurrentItem() && mViewPager.getCurrentItem() >= 0) {
            mPagerAdapter.getItem(mViewPager.getCurrentItem()).scrollToTop();
        }
    }
}
