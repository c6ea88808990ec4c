/*
 * Binds the order-category screen's views to the activity's fields and wires its back and reset
 * buttons to the activity's back and resetDefault methods. The constructor must run after the
 * layout is set, because every lookup is required and throws when its id is missing or has the
 * wrong type. unbind reverses all of it once: it releases the activity's view fields and both
 * click listeners, and a second call throws.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasaria.news.drag.DragRecyclerView;

public class OrderCategoryActivity_ViewBinding implements Unbinder {
  private OrderCategoryActivity target;

  /**
   * Kept apart from the activity's mBackButton so unbind can still clear the listener after the
   * activity's field has been nulled.
   */
  private View mBackButtonView;

  /**
   * The reset button has no matching field on the activity, so this reference is the only hold
   * unbind has on it for removing its listener.
   */
  private View mDefaultButtonView;

  @UiThread
  public OrderCategoryActivity_ViewBinding(OrderCategoryActivity target) {
    // Uses the window's decor view as the search root, so the activity's content layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCategoryActivity_ViewBinding(final OrderCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", DragRecyclerView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
    target.mNavLayout = Utils.findRequiredView(source, R.id.layout_nav, "field 'mNavLayout'");
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mBackButton' and method 'back'");
    target.mBackButton = Utils.castView(view, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    mBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    view = Utils.findRequiredView(source, R.id.button_default, "method 'resetDefault'");
    mDefaultButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetDefault();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleText = null;
    target.mNavLayout = null;
    target.mRootLayout = null;
    target.mBackButton = null;
    target.mDivider = null;

    mBackButtonView.setOnClickListener(null);
    mBackButtonView = null;
    mDefaultButtonView.setOnClickListener(null);
    mDefaultButtonView = null;
  }
}
