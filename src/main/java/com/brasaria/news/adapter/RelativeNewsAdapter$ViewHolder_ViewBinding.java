/*
 * Binds the fields of RelativeNewsAdapter.ViewHolder to views in a row. The constructor looks up
 * each view by id in the source view and stores it on the holder, and unbind clears the fields
 * again. The required lookups go through Butter Knife's Utils, which fail with the given field
 * description when the view is missing or has the wrong type. The divider and the triangle view
 * may stay null, and unbind may run only once.
 */
package com.brasaria.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;
import com.brasaria.news.util.TriangleShapeView;

public class RelativeNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelativeNewsAdapter.ViewHolder target;

  @UiThread
  public RelativeNewsAdapter$ViewHolder_ViewBinding(RelativeNewsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    target.mImageThumb = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'mImageThumb'", ImageView.class);
    target.mWebsiteText = Utils.findRequiredViewAsType(source, R.id.text_website, "field 'mWebsiteText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    // Plain findViewById returns null when the layout has no divider, which is why the adapter
    // checks mDivider before using it.
    target.mDivider = source.findViewById(R.id.divider);
    target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.button_more, "field 'mMoreButton'", ImageButton.class);
    // Optional lookup, so a layout without bg_triangle_view leaves the field null.
    target.mTriangeView = Utils.findOptionalViewAsType(source, R.id.bg_triangle_view, "field 'mTriangeView'", TriangleShapeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelativeNewsAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mTitleText = null;
    target.mImageThumb = null;
    target.mWebsiteText = null;
    target.mTimeText = null;
    target.mDivider = null;
    target.mMoreButton = null;
    target.mTriangeView = null;
  }
}
