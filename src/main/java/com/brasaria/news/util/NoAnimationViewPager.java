package com.brasaria.news.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose programmatic page changes jump straight to the page. SmartTabLayout calls
 * setCurrentItem(int) on a tab click, so tab clicks switch without the smooth-scroll animation.
 * Swiping between pages still works and still reports onPageSelected.
 */
public class NoAnimationViewPager extends ViewPager {

    public NoAnimationViewPager(Context context) {
        super(context);
    }

    public NoAnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
