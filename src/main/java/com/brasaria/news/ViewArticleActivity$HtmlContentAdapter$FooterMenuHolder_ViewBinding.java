/*
 * Fills the six view fields of an article's footer menu row (original-article and share buttons,
 * the feedback label and its yes/no answer row) from the inflated row view, and nulls them on
 * unbind. Binding happens on the UI thread; a second unbind throws because target is already null.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewArticleActivity$HtmlContentAdapter$FooterMenuHolder_ViewBinding implements Unbinder {
  private ViewArticleActivity.HtmlContentAdapter.FooterMenuHolder target;

  @UiThread
  public ViewArticleActivity$HtmlContentAdapter$FooterMenuHolder_ViewBinding(
      ViewArticleActivity.HtmlContentAdapter.FooterMenuHolder target, View source) {
    this.target = target;

    // Required lookups by id, each cast to the field's declared type; the text in quotes names the
    // field in the error for a missing view.
    target.buttonXemBaiGoc = Utils.findRequiredViewAsType(source, R.id.button_xem_bai_bao_goc, "field 'buttonXemBaiGoc'", Button.class);
    target.buttonShare = Utils.findRequiredViewAsType(source, R.id.button_share, "field 'buttonShare'", Button.class);
    target.mLabelHuuIchText = Utils.findRequiredViewAsType(source, R.id.text_label_co_huu_ich, "field 'mLabelHuuIchText'", TextView.class);
    // The answer row is kept as a plain View, so no cast is applied.
    target.mAnswerLayout = Utils.findRequiredView(source, R.id.layout_answer, "field 'mAnswerLayout'");
    target.mYesButton = Utils.findRequiredViewAsType(source, R.id.button_answer_yes, "field 'mYesButton'", Button.class);
    target.mNoButton = Utils.findRequiredViewAsType(source, R.id.button_answer_no, "field 'mNoButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewArticleActivity.HtmlContentAdapter.FooterMenuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonXemBaiGoc = null;
    target.buttonShare = null;
    target.mLabelHuuIchText = null;
    target.mAnswerLayout = null;
    target.mYesButton = null;
    target.mNoButton = null;
  }
}
