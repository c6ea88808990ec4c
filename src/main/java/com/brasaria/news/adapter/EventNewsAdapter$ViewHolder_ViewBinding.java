/*
 * Binds the five fields of EventNewsAdapter.ViewHolder from the row view and clears them on
 * unbind. Every lookup here is required, so a layout missing any of these ids or using the wrong
 * view type fails when the holder is created, with the field name in the message.
 */
package com.brasaria.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;

public class EventNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventNewsAdapter.ViewHolder target;

  @UiThread
  public EventNewsAdapter$ViewHolder_ViewBinding(EventNewsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The root is looked up untyped, since the field is a plain View.
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    target.mImageThumb = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'mImageThumb'", ImageView.class);
    target.mWebsiteText = Utils.findRequiredViewAsType(source, R.id.text_website, "field 'mWebsiteText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventNewsAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than clearing a holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so any later unbind hits the check
    // above.
    this.target = null;

    target.mRootLayout = null;
    target.mTitleText = null;
    target.mImageThumb = null;
    target.mWebsiteText = null;
    target.mTimeText = null;
  }
}
