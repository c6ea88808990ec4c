/*
 * Looks up the saved-articles screen's views by id, stores them in the activity's fields, and
 * sends back-button clicks to the activity's back method through a debouncing listener. The
 * one-argument constructor searches the whole window from its decor view, and the two-argument one
 * searches any root it is given. The binder keeps the activity and the back button view so that
 * unbind can null every field and remove the listener, which it may do only once.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SavedArticlesActivity's views and back click. unbind() reverses all of it.
 */
public class SavedArticlesActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind, and null afterwards, which marks the bindings as cleared.
   */
  private SavedArticlesActivity target;

  /**
   * Held apart from the activity's field so that unbind can still remove the listener after it has
   * set mBackButton to null.
   */
  private View mBackButtonView;

  @UiThread
  public SavedArticlesActivity_ViewBinding(SavedArticlesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedArticlesActivity_ViewBinding(final SavedArticlesActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, and the message names the field; the AsType
    // variant also throws on a wrong view type.
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mNavLayout = Utils.findRequiredView(source, R.id.layout_nav, "field 'mNavLayout'");
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mBackButton' and method 'back'");
    target.mBackButton = Utils.castView(view, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    mBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mEmptyText'", TextView.class);
    // The list uses the platform id android.R.id.list, not an id from the app's own R.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SavedArticlesActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mNavLayout = null;
    target.mBackButton = null;
    target.mTitleText = null;
    target.mDivider = null;
    target.mEmptyText = null;
    target.mRecyclerView = null;

    // Removing the listener stops the button from holding the activity through the anonymous
    // listener.
    mBackButtonView.setOnClickListener(null);
    mBackButtonView = null;
  }
}
