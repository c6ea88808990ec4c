/*
 * Binds FragmentSelectePersonalCategory's container view, list, save button and hint text from
 * source into the fragment's fields. unbind sets those four fields back to null and may run only
 * once, because a second call throws.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasaria.news.R;

public class FragmentSelectePersonalCategory_ViewBinding implements Unbinder {
  private FragmentSelectePersonalCategory target;

  /**
   * Runs on the main thread; each lookup fails with an exception that names the field when source
   * lacks the view.
   */
  @UiThread
  public FragmentSelectePersonalCategory_ViewBinding(FragmentSelectePersonalCategory target,
      View source) {
    this.target = target;

    // The container is bound as a plain View with no type check, unlike the three lookups below.
    target.mPersonalCategoryView = Utils.findRequiredView(source, R.id.layout_select_personal_category, "field 'mPersonalCategoryView'");
    target.mSelectPCRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_pc, "field 'mSelectPCRecyclerView'", RecyclerView.class);
    target.mSavePCButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'mSavePCButton'", Button.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'mHintText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSelectePersonalCategory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonalCategoryView = null;
    target.mSelectPCRecyclerView = null;
    target.mSavePCButton = null;
    target.mHintText = null;
  }
}
