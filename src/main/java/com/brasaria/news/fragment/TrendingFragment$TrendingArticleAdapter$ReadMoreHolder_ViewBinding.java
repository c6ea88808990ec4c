/*
 * Finds the read-more cell's root view and label text inside a given view and stores them in the
 * holder. unbind clears both fields and throws if it is called twice.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;

public class TrendingFragment$TrendingArticleAdapter$ReadMoreHolder_ViewBinding implements Unbinder {
  private TrendingFragment.TrendingArticleAdapter.ReadMoreHolder target;

  @UiThread
  public TrendingFragment$TrendingArticleAdapter$ReadMoreHolder_ViewBinding(TrendingFragment.TrendingArticleAdapter.ReadMoreHolder target, View source) {
    this.target = target;

    // The root layout is a plain View, so no cast type is passed. The adapter later sets its click
    // listener and background on it.
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mReadMoreText = Utils.findRequiredViewAsType(source, R.id.text_read_more, "field 'mReadMoreText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingFragment.TrendingArticleAdapter.ReadMoreHolder target = this.target;
    // A second unbind lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mReadMoreText = null;
  }
}
