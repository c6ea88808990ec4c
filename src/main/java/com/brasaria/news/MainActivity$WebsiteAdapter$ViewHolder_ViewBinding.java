/*
 * Fills a website grid cell holder's icon and name fields by finding image_icon and text_name in
 * the cell's root view, each required to exist with the expected type. unbind nulls both fields
 * and drops the holder, so a second call throws IllegalStateException because the target is
 * already gone.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity$WebsiteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainActivity.WebsiteAdapter.ViewHolder target;

  @UiThread
  public MainActivity$WebsiteAdapter$ViewHolder_ViewBinding(MainActivity.WebsiteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIconImage = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'mIconImage'", ImageView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity.WebsiteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImage = null;
    target.mNameText = null;
  }
}
