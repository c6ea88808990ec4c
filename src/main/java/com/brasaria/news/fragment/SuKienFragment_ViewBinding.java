/*
 * Fills the RecyclerView and SwipeRefreshLayout fields of a SuKienFragment from its inflated
 * layout, and nulls them on unbind. The list is found by the platform id android.R.id.list rather
 * than an app id, matching the fragment's @BindView.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;

public class SuKienFragment_ViewBinding implements Unbinder {
  private SuKienFragment target;

  @UiThread
  public SuKienFragment_ViewBinding(SuKienFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuKienFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
