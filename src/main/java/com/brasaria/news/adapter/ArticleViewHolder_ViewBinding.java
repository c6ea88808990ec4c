/*
 * Binds the fields of ArticleViewHolder from a row view. Five views are required and fail at once
 * when missing; the rest use optional or plain lookups that leave the field null. This lets one
 * holder class serve layouts that lack the description, divider, triangle, video icon, delete
 * button, more button or category label. unbind clears every field and refuses to run twice.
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

public class ArticleViewHolder_ViewBinding implements Unbinder {
  private ArticleViewHolder target;

  @UiThread
  public ArticleViewHolder_ViewBinding(ArticleViewHolder target, View source) {
    this.target = target;

    // Root, title, thumbnail, website and time must exist in every layout that uses this holder.
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    target.mImageThumb = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'mImageThumb'", ImageView.class);
    target.mWebsiteText = Utils.findRequiredViewAsType(source, R.id.text_website, "field 'mWebsiteText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    // Optional lookups return null when the id is absent but still check the type when it is
    // present.
    target.mDescriptionText = Utils.findOptionalViewAsType(source, R.id.text_description, "field 'mDescriptionText'", TextView.class);
    // A plain lookup with no type check, since these fields are typed as View.
    target.mDivider = source.findViewById(R.id.divider);
    target.mTriangeView = Utils.findOptionalViewAsType(source, R.id.bg_triangle_view, "field 'mTriangeView'", TriangleShapeView.class);
    target.mTextDivider = Utils.findOptionalViewAsType(source, R.id.text_divider, "field 'mTextDivider'", TextView.class);
    target.mHasVideoImageView = Utils.findOptionalViewAsType(source, R.id.icon_has_video, "field 'mHasVideoImageView'", ImageView.class);
    target.mDeleteButton = Utils.findOptionalViewAsType(source, R.id.button_delete, "field 'mDeleteButton'", ImageButton.class);
    // The more button is optional here, so layouts without it bind without error.
    target.mMoreButton = Utils.findOptionalViewAsType(source, R.id.button_more, "field 'mMoreButton'", ImageButton.class);
    target.mTextWebsiteCategory = Utils.findOptionalViewAsType(source, R.id.text_website_category, "field 'mTextWebsiteCategory'", TextView.class);
    // Looked up by plain id; the field is cleared on unbind like all the others.
    target.mTextBgView = source.findViewById(R.id.layout_text_bg);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the holder drop its references to the views.
    target.mRootLayout = null;
    target.mTitleText = null;
    target.mImageThumb = null;
    target.mWebsiteText = null;
    target.mTimeText = null;
    target.mDescriptionText = null;
    target.mDivider = null;
    target.mTriangeView = null;
    target.mTextDivider = null;
    target.mHasVideoImageView = null;
    target.mDeleteButton = null;
    target.mMoreButton = null;
    target.mTextWebsiteCategory = null;
    target.mTextBgView = null;
  }
}
