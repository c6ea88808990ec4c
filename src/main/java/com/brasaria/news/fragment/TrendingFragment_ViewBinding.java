/*
 * Finds the two carousel RecyclerViews and two background views of a TrendingFragment inside a
 * given view and stores them in its fields. unbind clears the same four fields and throws if it is
 * invoked a second time.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;

public class TrendingFragment_ViewBinding implements Unbinder {
  private TrendingFragment target;

  @UiThread
  public TrendingFragment_ViewBinding(TrendingFragment target, View source) {
    this.target = target;

    target.mMostReadListView = Utils.findRequiredViewAsType(source, R.id.view_most_read, "field 'mMostReadListView'", RecyclerView.class);
    target.mMostLikeListView = Utils.findRequiredViewAsType(source, R.id.view_most_like, "field 'mMostLikeListView'", RecyclerView.class);
    // The background views are plain Views, so no cast type is given.
    target.mBgView1 = Utils.findRequiredView(source, R.id.view_bg_1, "field 'mBgView1'");
    target.mBgView2 = Utils.findRequiredView(source, R.id.view_bg_2, "field 'mBgView2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingFragment target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMostReadListView = null;
    target.mMostLikeListView = null;
    target.mBgView1 = null;
    target.mBgView2 = null;
  }
}
