/*
 * Connects one event row's views to the fields of a SuKienFragment.EventAdapter.ViewHolder and
 * detaches them on unbind. The holder's own constructor calls ButterKnife.bind, which ends up
 * here. Every holder the adapter creates therefore has its four fields filled before
 * onBindViewHolder reads them.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;

public class SuKienFragment$EventAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SuKienFragment.EventAdapter.ViewHolder target;

  @UiThread
  public SuKienFragment$EventAdapter$ViewHolder_ViewBinding(SuKienFragment.EventAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The row's root is taken as a plain View, so unlike the other three fields it gets no type
    // check.
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameText'", TextView.class);
    target.mArticlesList = Utils.findRequiredViewAsType(source, R.id.list_articles, "field 'mArticlesList'", RecyclerView.class);
    target.mDocThemText = Utils.findRequiredViewAsType(source, R.id.text_doc_them, "field 'mDocThemText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuKienFragment.EventAdapter.ViewHolder target = this.target;
    // unbind works once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mNameText = null;
    target.mArticlesList = null;
    target.mDocThemText = null;
  }
}
