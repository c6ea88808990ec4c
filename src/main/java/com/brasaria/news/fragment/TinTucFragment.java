/*
 * Presents a website's news categories as swipeable tabs, one CateTinTucFragment per category. The
 * website with id 666666 also gets a PersonalNewsFragmentNew tab in front. Without a website
 * argument it uses the result of DataManager.findWebsiteTongHop passed through
 * Util.sortTongHopCategory. If none is available, it asks DataLoader for all websites and rebuilds
 * when an OnNewDataEvent for Websites arrives. The page list is shared with ViewPagerAdapter and
 * refilled in place, and theme, layout and scroll calls are passed down to the pages.
 */
package com.brasaria.news.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brasaria.news.MainActivity;
import com.brasaria.news.R;
import com.brasaria.news.adapter.ViewPagerAdapter;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.model.Category;
import com.brasaria.news.model.Constants;
import com.brasaria.news.model.OnNewDataEvent;
import com.brasaria.news.model.Website;
import com.brasaria.news.model.Websites;
import com.brasaria.news.util.NoAnimationViewPager;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TinTucFragment extends BaseFragment {
    public static TinTucFragment newInstance() {
        return new TinTucFragment();
    }

    /**
     * Fixes the fragment to one website; onCreateView then uses it instead of the default and
     * hides the chooser button.
     */
    public static TinTucFragment newInstance(Website website) {
        TinTucFragment fr = new TinTucFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("website", website);
        fr.setArguments(bundle);
        return fr;
    }

    @BindView(R.id.viewpager) NoAnimationViewPager mViewPager;
    @BindView(R.id.viewpagertab) SmartTabLayout mPagerTab;
    @BindView(R.id.button_change_layout) ImageButton mChangeLayoutButton;
    @BindView(R.id.button_chon_bao) ImageButton mChonBaoButton;

    private ViewPagerAdapter mPagerAdapter;
    /**
     * This is the same list object the pager adapter holds, so showDataOnUI clears and refills it
     * instead of replacing it.
     */
    private List<BaseFragment> mCateTintucFragmentList = new ArrayList<>();
    private Typeface typefaceNormal, typefaceMedium;
    private Website mWebsite;

    @OnClick(R.id.button_chon_bao)
    void showChonBao() {
        // The drawer can be opened only when the host is a MainActivity; in any other host the
        // button does nothing.
        if (mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) mActivity;
            mainActivity.showDrawer();
        }
    }

    @OnClick(R.id.button_change_layout)
    void changeLayout() {
        // The flag lives on the shared application object. The Paper write stores the new value
        // under KEY_LAYOUT_LARGE, and each page is then told to redraw its layout.
        mApp.IsLayoutLarge = !mApp.IsLayoutLarge;
        updateUI();
        Paper.book().write(Constants.KEY_LAYOUT_LARGE, mApp.IsLayoutLarge);
        // When the adapter does not exist yet, no page is notified, but the flag and the stored
        // value have already changed.
        if (mPagerAdapter == null) return;
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            mPagerAdapter.getItem(i).notifyLayoutChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_tin_tuc, container, false);
        ButterKnife.bind(this, mRootView);

        if (getArguments() != null) {
            mWebsite = (Website) getArguments().getSerializable("website");
            mChonBaoButton.setVisibility(View.GONE);
        }

        // The order matters: the adapter and the typefaces must exist before showDataOnUI fills
        // the pages and styles the current tab.
        initViewPager();
        showDataOnUI();
        updateUI();
        return mRootView;
    }

    private void updateUI() {
        if (mApp.IsLayoutLarge)
            mChangeLayoutButton.setImageResource(R.drawable.icon_list_small);
        else
            mChangeLayoutButton.setImageResource(R.drawable.icon_list_large);
    }

    private void initViewPager() {
        mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mCateTintucFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerTab.setViewPager(mViewPager);
        // Keeps three pages on each side of the current one alive, so nearby tabs are not rebuilt
        // when the user swipes back to them.
        mViewPager.setOffscreenPageLimit(3);

        typefaceNormal = Typeface.createFromAsset(mActivity.getAssets(), "fonts/SF-UI-Text-Regular.ttf");
        typefaceMedium = Typeface.createFromAsset(mActivity.getAssets(), "fonts/SF-UI-Text-Medium.ttf");

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page is asked to check for new data each time it becomes the current page.
                if (mPagerAdapter.getItem(position) != null) {
                    mPagerAdapter.getItem(position).checkAndLoadNewData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restyles the tab titles so that only the selected tab uses the medium face. For example,
        // selecting page 2 of 5 sets tab 2 to medium and tabs 0, 1, 3 and 4 to normal.
        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mCateTintucFragmentList.size(); i++) {
                    TextView textView = mPagerTab.getTabAt(i).findViewById(R.id.custom_text);
                    if (i == position) {
                        textView.setTypeface(typefaceMedium);
                    } else {
                        textView.setTypeface(typefaceNormal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(OnNewDataEvent event) {
        // Only updates for Websites rebuild the tabs; events about any other class are ignored
        // here.
        Class refClazz = event.getRefClazz();
        if (refClazz.equals(Websites.class)) {
            showDataOnUI();
        }
    }

    @Override
    public void updateThemeColor() {
        super.updateThemeColor();
        if (mPagerAdapter == null) return;
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            mPagerAdapter.getItem(i).updateThemeColor();
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (mPagerAdapter != null) {
            // Only the page shown right now is scrolled, not the other pages.
            mPagerAdapter.getItem(mViewPager.getCurrentItem()).scrollToTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset even when a fixed website skips the rebuild, so each order change is
        // handled once.
        if (mApp.mChangeCategoryOrder) {
            if (mWebsite == null) {
                showDataOnUI();
            }
            mApp.mChangeCategoryOrder = false;
        }
    }

    private void showDataOnUI() {
        Website website = null;
        if (mWebsite == null) {
            website = Util.sortTongHopCategory(DataManager.findWebsiteTongHop());
        } else {
            website = mWebsite;
        }
        if (website != null) {
            // Each call builds all pages again, so every tab gets a new fragment instance.
            mCateTintucFragmentList.clear();
            // For id 666666 the personal tab becomes index 0, ahead of the category tabs.
            if (website.getId().intValue() == 666666) {
                PersonalNewsFragmentNew pnf = PersonalNewsFragmentNew.newInstance();
                pnf.setTitle("Cá nhân");
                mCateTintucFragmentList.add(pnf);
            }

            for (Category category : website.getCategories()) {
                CateTinTucFragment cateTinTucFragment = CateTinTucFragment.newInstance(website,
                        category, false);
                cateTinTucFragment.setTitle(category.getName());
                mCateTintucFragmentList.add(cateTinTucFragment);
            }

            mPagerAdapter.notifyDataSetChanged();
            // Setting the pager again makes the tab strip rebuild its tabs from the new page
            // titles.
            mPagerTab.setViewPager(mViewPager);

            if (mCateTintucFragmentList.size() > 0) {
                // The tab listener only restyles on a page change, so the current tab gets the
                // medium face here.
                TextView textView = mPagerTab.getTabAt(mViewPager.getCurrentItem()).findViewById(R.id.custom_text);
                textView.setTypeface(typefaceMedium);
            }
            // Moves past the personal tab at index 0 to the first category tab.
            if (website.getId().intValue() == 666666) {
                mViewPager.setCurrentItem(1);
            }
        } else {
            // cần load dữ liệu
            DataLoader.loadAllWebsites(mActivity);
        }
    }
}
