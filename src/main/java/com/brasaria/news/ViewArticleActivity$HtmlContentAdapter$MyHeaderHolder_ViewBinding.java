/*
 * Fills the article header row's title, site name, time, divider text, description and site icon
 * fields from the inflated row view, and nulls them on unbind. The constructor must receive the
 * header layout's root; unbind is allowed once and throws when target has already been cleared.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewArticleActivity$HtmlContentAdapter$MyHeaderHolder_ViewBinding implements Unbinder {
  private ViewArticleActivity.HtmlContentAdapter.MyHeaderHolder target;

  @UiThread
  public ViewArticleActivity$HtmlContentAdapter$MyHeaderHolder_ViewBinding(
      ViewArticleActivity.HtmlContentAdapter.MyHeaderHolder target, View source) {
    this.target = target;

    // Each view is required and cast to its field's type; a missing id makes the lookup fail with
    // the quoted field name.
    target.title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
    target.site = Utils.findRequiredViewAsType(source, R.id.text_website, "field 'site'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'time'", TextView.class);
    target.dividerText = Utils.findRequiredViewAsType(source, R.id.text_divider, "field 'dividerText'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'description'", TextView.class);
    target.websiteIconImage = Utils.findRequiredViewAsType(source, R.id.image_website_icon, "field 'websiteIconImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewArticleActivity.HtmlContentAdapter.MyHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.title = null;
    target.site = null;
    target.time = null;
    target.dividerText = null;
    target.description = null;
    target.websiteIconImage = null;
  }
}
