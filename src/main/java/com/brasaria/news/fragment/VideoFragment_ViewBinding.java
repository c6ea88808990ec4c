/*
 * Finds the tab strip and view pager of a VideoFragment inside a given view and stores them in its
 * fields. unbind clears both fields and throws IllegalStateException if it has already run.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brasaria.news.R;
import com.brasaria.news.util.NoAnimationViewPager;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.mPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mPagerTab'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoAnimationViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // The first unbind nulls target, so a repeated call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerTab = null;
    target.mViewPager = null;
  }
}
