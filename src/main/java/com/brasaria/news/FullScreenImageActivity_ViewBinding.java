/*
 * Binds FullScreenImageActivity's pager and its close and download buttons to their views,
 * searching from the window's decor view by default. Each view is required, so a layout missing an
 * id fails when binding. unbind clears the three fields and throws if called twice.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FullScreenImageActivity_ViewBinding implements Unbinder {
  private FullScreenImageActivity target;

  @UiThread
  public FullScreenImageActivity_ViewBinding(FullScreenImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenImageActivity_ViewBinding(FullScreenImageActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'mCloseButton'", ImageButton.class);
    target.mDownloadButton = Utils.findRequiredViewAsType(source, R.id.button_download, "field 'mDownloadButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenImageActivity target = this.target;
    // Target is set to null right after this check, so a second call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCloseButton = null;
    target.mDownloadButton = null;
  }
}
