/*
 * Fills the six view fields of a related-news footer row by looking up each id in the row's
 * inflated view, and clears them again when the binding is released. The constructor runs on the
 * UI thread right after inflation; unbind may be called only once, since a second call finds
 * target null and throws.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewArticleActivity$HtmlContentAdapter$FooterHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a repeated call is caught.
   */
  private ViewArticleActivity.HtmlContentAdapter.FooterHolder target;

  @UiThread
  public ViewArticleActivity$HtmlContentAdapter$FooterHolder_ViewBinding(
      ViewArticleActivity.HtmlContentAdapter.FooterHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts to the field's type; the quoted text names the
    // field in the error raised when a required view is absent.
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.footerLayout, "field 'footerLayout'", LinearLayout.class);
    target.relativeNewsWrapper = Utils.findRequiredViewAsType(source, R.id.relativeNewsWrapper, "field 'relativeNewsWrapper'", LinearLayout.class);
    target.bottomNews = Utils.findRequiredViewAsType(source, R.id.relativeNews, "field 'bottomNews'", RecyclerView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.mTinCungMucText = Utils.findRequiredViewAsType(source, R.id.text_label_tin_cung_muc, "field 'mTinCungMucText'", TextView.class);
    target.mVeTrangChuText = Utils.findRequiredViewAsType(source, R.id.text_ve_trang_chu, "field 'mVeTrangChuText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewArticleActivity.HtmlContentAdapter.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerLayout = null;
    target.relativeNewsWrapper = null;
    target.bottomNews = null;
    target.divider = null;
    target.mTinCungMucText = null;
    target.mVeTrangChuText = null;
  }
}
