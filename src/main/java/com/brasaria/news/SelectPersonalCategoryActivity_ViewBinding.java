/*
 * Binds the personal-category screen's fragment container, title, navigation bar, root layout and
 * back button to the activity's fields, and sends debounced back-button clicks to back. The
 * two-argument constructor does the work. unbind nulls those fields and the listener, and a second
 * unbind throws because target is already null.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectPersonalCategoryActivity_ViewBinding implements Unbinder {
  private SelectPersonalCategoryActivity target;

  private View mBackButtonView;

  @UiThread
  public SelectPersonalCategoryActivity_ViewBinding(SelectPersonalCategoryActivity target) {
    // Searching from the window's decor view covers the whole content layout, which must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPersonalCategoryActivity_ViewBinding(final SelectPersonalCategoryActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the container is absent or is not a FrameLayout.
    target.mPCContainer = Utils.findRequiredViewAsType(source, R.id.container_pc, "field 'mPCContainer'", FrameLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    target.mNavLayout = Utils.findRequiredView(source, R.id.layout_nav, "field 'mNavLayout'");
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mBackButton' and method 'back'");
    target.mBackButton = Utils.castView(view, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    // Kept so unbind can detach the click listener, which holds the activity through the captured
    // target.
    mBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SelectPersonalCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPCContainer = null;
    target.mTitleText = null;
    target.mNavLayout = null;
    target.mRootLayout = null;
    target.mBackButton = null;

    mBackButtonView.setOnClickListener(null);
    mBackButtonView = null;
  }
}
