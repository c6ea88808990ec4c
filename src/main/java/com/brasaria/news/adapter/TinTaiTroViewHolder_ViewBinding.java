/*
 * Connects a TinTaiTroViewHolder's view fields to a source view and clears them, as a ButterKnife
 * Unbinder. Four views are required, while the description view is looked up as optional and may
 * stay null; that is why bindView checks it for null. unbind nulls all five fields and may run
 * only once.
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

public class TinTaiTroViewHolder_ViewBinding implements Unbinder {
  private TinTaiTroViewHolder target;

  @UiThread
  public TinTaiTroViewHolder_ViewBinding(TinTaiTroViewHolder target, View source) {
    this.target = target;

    // findRequiredView returns an uncast View, matching the field's plain View type.
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    target.mImageThumb = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'mImageThumb'", ImageView.class);
    target.mWebsiteText = Utils.findRequiredViewAsType(source, R.id.text_website, "field 'mWebsiteText'", TextView.class);
    // Returns null instead of throwing when the layout has no text_description id.
    target.mDescriptionText = Utils.findOptionalViewAsType(source, R.id.text_description, "field 'mDescriptionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TinTaiTroViewHolder target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mTitleText = null;
    target.mImageThumb = null;
    target.mWebsiteText = null;
    target.mDescriptionText = null;
  }
}
