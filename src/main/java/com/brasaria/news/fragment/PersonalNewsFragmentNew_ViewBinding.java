/*
 * Wires the views of a PersonalNewsFragmentNew's layout into that fragment's fields and clears
 * them again. The constructor looks up each view by id under the given root. unbind nulls the same
 * four fields, so the two lists must stay in step when a bound field is added or removed.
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

public class PersonalNewsFragmentNew_ViewBinding implements Unbinder {
  private PersonalNewsFragmentNew target;

  @UiThread
  public PersonalNewsFragmentNew_ViewBinding(PersonalNewsFragmentNew target, View source) {
    this.target = target;

    // When the id is absent from source or the view is not of the stated class, the lookup fails
    // with an exception; the quoted field name is passed in for that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mCapNhatBaiMoiView = Utils.findRequiredViewAsType(source, R.id.layout_cap_nhat_bai_moi, "field 'mCapNhatBaiMoiView'", FloatingRelativeLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalNewsFragmentNew target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCapNhatBaiMoiView = null;
    target.mEmptyText = null;
  }
}
