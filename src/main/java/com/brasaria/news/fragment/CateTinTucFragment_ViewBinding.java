/*
 * Binds CateTinTucFragment's four layout views. The constructor looks each one up in source by id
 * and assigns it to the matching fragment field, and unbind sets those fields back to null. No
 * click listeners are attached here.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;
import com.brasaria.news.util.FloatingRelativeLayout;

public class CateTinTucFragment_ViewBinding implements Unbinder {
  private CateTinTucFragment target;

  /**
   * Runs on the main thread; ButterKnife's Utils throws when source lacks one of the views and
   * names the field in the message.
   */
  @UiThread
  public CateTinTucFragment_ViewBinding(CateTinTucFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mCapNhatBaiMoiView = Utils.findRequiredViewAsType(source, R.id.layout_cap_nhat_bai_moi, "field 'mCapNhatBaiMoiView'", FloatingRelativeLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first; a second unbind finds it null and throws
    // IllegalStateException.
    CateTinTucFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCapNhatBaiMoiView = null;
    target.mEmptyText = null;
  }
}
