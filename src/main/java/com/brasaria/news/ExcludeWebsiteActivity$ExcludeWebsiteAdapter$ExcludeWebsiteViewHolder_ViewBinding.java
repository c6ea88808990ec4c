/*
 * Wires an ExcludeWebsiteViewHolder's name text and hide switch to the views inside one list row,
 * and clears them again through unbind. Each lookup is required, so a row layout lacking either id
 * fails at bind time with a message naming the field.
 */
package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.angads25.toggle.LabeledSwitch;

public class ExcludeWebsiteActivity$ExcludeWebsiteAdapter$ExcludeWebsiteViewHolder_ViewBinding implements Unbinder {
  private ExcludeWebsiteActivity.ExcludeWebsiteAdapter.ExcludeWebsiteViewHolder target;

  @UiThread
  public ExcludeWebsiteActivity$ExcludeWebsiteAdapter$ExcludeWebsiteViewHolder_ViewBinding(
      ExcludeWebsiteActivity.ExcludeWebsiteAdapter.ExcludeWebsiteViewHolder target, View source) {
    this.target = target;

    target.mNameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameText'", TextView.class);
    target.mSwitchHide = Utils.findRequiredViewAsType(source, R.id.switch_hide, "field 'mSwitchHide'", LabeledSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExcludeWebsiteActivity.ExcludeWebsiteAdapter.ExcludeWebsiteViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null right after this check and so catches
    // the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameText = null;
    target.mSwitchHide = null;
  }
}
