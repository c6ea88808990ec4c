/*
 * Binds the push-article screen's list, title, navigation bar, root layout and back button to the
 * activity's fields, and routes back-button clicks through a debouncing listener to back. Each
 * lookup is required, so a missing id in the layout throws during construction. unbind undoes the
 * binding exactly once and throws if it is called again.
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

public class PushArticleActivity_ViewBinding implements Unbinder {
  private PushArticleActivity target;

  private View mBackButtonView;

  @UiThread
  public PushArticleActivity_ViewBinding(PushArticleActivity target) {
    // The decor view only works as a search root after setContentView, which the activity calls
    // before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushArticleActivity_ViewBinding(final PushArticleActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    target.mNavLayout = Utils.findRequiredView(source, R.id.layout_nav, "field 'mNavLayout'");
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mBackButton' and method 'back'");
    target.mBackButton = Utils.castView(view, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    // Held separately so unbind can remove the listener even though the activity's mBackButton
    // field is cleared first.
    mBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PushArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleText = null;
    target.mNavLayout = null;
    target.mRootLayout = null;
    target.mBackButton = null;

    // Dropping the listener releases the anonymous class's reference to the activity.
    mBackButtonView.setOnClickListener(null);
    mBackButtonView = null;
  }
}
