/*
 * Copies the refresh layout and the container_kqxs frame of a TienIchFragment's layout into its
 * fields, and unbind nulls both. The weather container has no field; the fragment reaches it only
 * by id in its child-fragment transaction.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;

public class TienIchFragment_ViewBinding implements Unbinder {
  private TienIchFragment target;

  @UiThread
  public TienIchFragment_ViewBinding(TienIchFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mKqxsContainer = Utils.findRequiredViewAsType(source, R.id.container_kqxs, "field 'mKqxsContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TienIchFragment target = this.target;
    // Only one unbind is allowed; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mKqxsContainer = null;
  }
}
