package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ViewArticleActivity's top bar, list and refresh layout, and routes the back, bookmark and
 * font size clicks to their handlers. unbind() reverses all of it.
 */
public class ViewArticleActivity_ViewBinding implements Unbinder {
  private ViewArticleActivity target;

  private View mBackButtonView;

  private View mBookmarkButtonView;

  private View mFontSizeButtonView;

  @UiThread
  public ViewArticleActivity_ViewBinding(ViewArticleActivity target) {
    // Searches from the decor view, so the ids may sit anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewArticleActivity_ViewBinding(final ViewArticleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mBackButton' and method 'back'");
    target.mBackButton = Utils.castView(view, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    mBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bookmark, "field 'mBookmarButton' and method 'bookmark'");
    target.mBookmarButton = Utils.castView(view, R.id.button_bookmark, "field 'mBookmarButton'", ImageButton.class);
    mBookmarkButtonView = view;
    // The debouncing listener keeps a fast double tap from toggling the bookmark twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookmark();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_font_size, "field 'mFontSizeButton' and method 'fontSize'");
    target.mFontSizeButton = Utils.castView(view, R.id.button_font_size, "field 'mFontSizeButton'", ImageButton.class);
    mFontSizeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fontSize();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mNavLayout = Utils.findRequiredView(source, R.id.layout_nav, "field 'mNavLayout'");
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewArticleActivity target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButton = null;
    target.mBookmarButton = null;
    target.mFontSizeButton = null;
    target.mRecyclerView = null;
    target.mNavLayout = null;
    target.mRootLayout = null;
    target.mRefreshLayout = null;

    // Listeners are removed so the buttons stop referencing the activity.
    mBackButtonView.setOnClickListener(null);
    mBackButtonView = null;
    mBookmarkButtonView.setOnClickListener(null);
    mBookmarkButtonView = null;
    mFontSizeButtonView.setOnClickListener(null);
    mFontSizeButtonView = null;
  }
}
