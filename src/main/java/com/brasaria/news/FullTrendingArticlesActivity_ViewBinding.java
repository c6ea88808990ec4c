/*
 * Looks up FullTrendingArticlesActivity's refresh layout, list, back button, title, nav bar,
 * divider and root view by id, casting where the field needs a narrower type. It stores each in
 * the activity's fields and sends back button clicks to target.back(). unbind() nulls the same
 * fields and detaches the listener. It must come after the constructor and only once.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds FullTrendingArticlesActivity's views and its back click. unbind() reverses all of it.
 */
public class FullTrendingArticlesActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null here marks the bindings as already cleared.
   */
  private FullTrendingArticlesActivity target;

  /**
   * Only the back button needs keeping, because it is the only view given a listener that unbind()
   * must remove.
   */
  private View mBackButtonView;

  @UiThread
  public FullTrendingArticlesActivity_ViewBinding(FullTrendingArticlesActivity target) {
    // Searches from the decor view, so the ids may sit anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullTrendingArticlesActivity_ViewBinding(final FullTrendingArticlesActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing from
    // the layout, so a layout change shows up as soon as the screen binds.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mBackButton' and method 'back'");
    target.mBackButton = Utils.castView(view, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    mBackButtonView = view;
    // Debouncing keeps a double tap from calling back() twice before the first call is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    target.mNavLayout = Utils.findRequiredView(source, R.id.layout_nav, "field 'mNavLayout'");
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FullTrendingArticlesActivity target = this.target;
    // target is nulled first, so a repeated unbind() throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the activity no longer holds them after unbinding.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBackButton = null;
    target.mTitleText = null;
    target.mNavLayout = null;
    target.mDivider = null;
    target.mRootLayout = null;

    // Detaching the listener stops the button from still calling back() on the unbound activity.
    mBackButtonView.setOnClickListener(null);
    mBackButtonView = null;
  }
}
