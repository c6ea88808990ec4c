/*
 * Binds ExcludeWebsiteActivity's fields to views found under a root view and routes the back and
 * delete-all buttons to its back and deleteAll methods. The clicked views are kept in
 * view2131296327 and view2131296317, so unbind can detach their listeners as well as clearing
 * every field. unbind may run only once.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExcludeWebsiteActivity_ViewBinding implements Unbinder {
  private ExcludeWebsiteActivity target;

  private View view2131296327;

  private View view2131296317;

  @UiThread
  public ExcludeWebsiteActivity_ViewBinding(ExcludeWebsiteActivity target) {
    // With no root given, lookups start from the window's decor view, which holds the whole
    // content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExcludeWebsiteActivity_ViewBinding(final ExcludeWebsiteActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    // One lookup serves both the field and the click target, and its message names both, so a
    // missing id reports each use.
    view = Utils.findRequiredView(source, R.id.button_delete_all, "field 'mDeleteButton' and method 'deleteAll'");
    target.mDeleteButton = Utils.castView(view, R.id.button_delete_all, "field 'mDeleteButton'", Button.class);
    view2131296327 = view;
    // ButterKnife's debouncing listener forwards clicks to deleteAll on the activity captured at
    // bind time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAll();
      }
    });
    target.mNavLayout = Utils.findRequiredView(source, R.id.layout_nav, "field 'mNavLayout'");
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mBackButton' and method 'back'");
    target.mBackButton = Utils.castView(view, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExcludeWebsiteActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleText = null;
    target.mDeleteButton = null;
    target.mNavLayout = null;
    target.mRootLayout = null;
    target.mBackButton = null;
    target.mDivider = null;

    // Removing the listeners drops the references these views hold to the activity.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
  }
}
