package com.brasaria.news.tienich.kqxs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasaria.news.R;

/**
 * Binds the views of FragmentCardKQXS and routes the refresh, date picker and date text clicks to
 * their handlers. unbind() undoes every field assignment and listener set here.
 */
public class FragmentCardKQXS_ViewBinding implements Unbinder {
  private FragmentCardKQXS target;

  private View mDateTextView;

  private View mRefreshView;

  private View mDatePickerView;

  @UiThread
  public FragmentCardKQXS_ViewBinding(final FragmentCardKQXS target, View source) {
    this.target = target;

    View view;
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'mDataLayout'", RelativeLayout.class);
    // The date text is both stored on the target and given a click listener.
    view = Utils.findRequiredView(source, R.id.text_date, "field 'mDateText' and method 'textDatePicker'");
    target.mDateText = Utils.castView(view, R.id.text_date, "field 'mDateText'", TextView.class);
    mDateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textDatePicker();
      }
    });
    target.mMienBacText = Utils.findRequiredViewAsType(source, R.id.text_mien_bac, "field 'mMienBacText'", TextView.class);
    target.mMienTrungText = Utils.findRequiredViewAsType(source, R.id.text_mien_trung, "field 'mMienTrungText'", TextView.class);
    target.mMienNamText = Utils.findRequiredViewAsType(source, R.id.text_mien_nam, "field 'mMienNamText'", TextView.class);
    // Only the click handlers are bound for these two; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
    mRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date_picker, "method 'datePicker'");
    mDatePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.datePicker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCardKQXS target = this.target;
    // This can be called only once; a second call throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataLayout = null;
    target.mDateText = null;
    target.mMienBacText = null;
    target.mMienTrungText = null;
    target.mMienNamText = null;

    // Listeners are removed because the views can outlive this binding.
    mDateTextView.setOnClickListener(null);
    mDateTextView = null;
    mRefreshView.setOnClickListener(null);
    mRefreshView = null;
    mDatePickerView.setOnClickListener(null);
    mDatePickerView = null;
  }
}
