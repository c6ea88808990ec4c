/*
 * Supplies a view pager with pages from a caller-owned list of BaseFragment, one page per entry,
 * each titled by the fragment's getTitle. Every page reports POSITION_NONE and state saving is
 * turned off. As a result, after notifyDataSetChanged the pager rebuilds all pages from the
 * current list, and no page state is kept across a restore.
 */
package com.brasaria.news.adapter;

import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brasaria.news.fragment.BaseFragment;

import java.util.List;

/**
 * Adapter for view pager
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Stored by reference, not copied, so later changes to the caller's list change what getItem
     * and getCount return.
     */
    private List<BaseFragment> fragments;

    public ViewPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public BaseFragment getItem(int position) {
        // position must lie within 0 to size minus 1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The list is refilled with new fragments (TinTucFragment.showDataOnUI), so no page is kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Not save states here
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Not restore state here
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
