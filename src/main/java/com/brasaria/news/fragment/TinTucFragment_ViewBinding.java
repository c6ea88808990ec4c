/*
 * Binds a TinTucFragment's tab strip, view pager and two image buttons from an inflated view, and
 * routes each button's clicks to a fragment method. The constructor fills the fragment's fields
 * and keeps the two button views. That lets unbind later null those fields and detach the click
 * listeners. unbind may run only once.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brasaria.news.R;
import com.brasaria.news.util.NoAnimationViewPager;

public class TinTucFragment_ViewBinding implements Unbinder {
  private TinTucFragment target;

  /**
   * The button views are kept here so that unbind can remove their listeners after the fragment's
   * own fields are cleared.
   */
  private View chonBaoView;

  private View changeLayoutView;

  @UiThread
  public TinTucFragment_ViewBinding(final TinTucFragment target, View source) {
    this.target = target;

    View view;
    target.mPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mPagerTab'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoAnimationViewPager.class);
    view = Utils.findRequiredView(source, R.id.button_chon_bao, "field 'mChonBaoButton' and method 'showChonBao'");
    target.mChonBaoButton = Utils.castView(view, R.id.button_chon_bao, "field 'mChonBaoButton'", ImageButton.class);
    chonBaoView = view;
    // This is a debouncing listener, so rapid repeated taps do not call showChonBao several times
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChonBao();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_change_layout, "field 'mChangeLayoutButton' and method 'changeLayout'");
    target.mChangeLayoutButton = Utils.castView(view, R.id.button_change_layout, "field 'mChangeLayoutButton'", ImageButton.class);
    changeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TinTucFragment target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerTab = null;
    target.mViewPager = null;
    target.mChonBaoButton = null;
    target.mChangeLayoutButton = null;

    // Detaching the listeners drops the anonymous classes' references to the fragment.
    chonBaoView.setOnClickListener(null);
    chonBaoView = null;
    changeLayoutView.setOnClickListener(null);
    changeLayoutView = null;
  }
}
