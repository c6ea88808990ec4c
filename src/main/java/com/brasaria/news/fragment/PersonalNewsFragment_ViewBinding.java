/*
 * Binds the refresh layout, list and container views of a PersonalNewsFragment's inflated layout
 * into its fields and later releases them. The constructor fills the three fields from source.
 * unbind may run only once, and it nulls the same three fields so the fragment no longer holds the
 * views.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;

public class PersonalNewsFragment_ViewBinding implements Unbinder {
  private PersonalNewsFragment target;

  @UiThread
  public PersonalNewsFragment_ViewBinding(PersonalNewsFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mPCContainer = Utils.findRequiredViewAsType(source, R.id.container_pc, "field 'mPCContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalNewsFragment target = this.target;
    // Guards against a repeat unbind: the reference is cleared before the fields are nulled, so a
    // second call finds null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mPCContainer = null;
  }
}
