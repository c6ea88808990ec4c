/*
 * Connects CaNhanFragment to its layout. The constructor looks up each required view in source and
 * stores seven of them in the fragment's fields. It also attaches click listeners to eleven views,
 * and each listener calls one fragment method. Two of the clickable rows are also kept as fields.
 * unbind undoes all of this in one pass: it clears the fragment fields, then detaches the
 * listeners from the views this object kept. After unbind, the object cannot be used again.
 */
package com.brasaria.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.angads25.toggle.LabeledSwitch;
import com.brasaria.news.R;

public class CaNhanFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the bindings as cleared, which
   * makes a second unbind throw.
   */
  private CaNhanFragment target;

  /**
   * view2131296496 and the ten View fields below keep each view that got a click listener, so
   * unbind can detach it; the anonymous listeners capture target, so a view left attached would
   * still reach the fragment.
   */
  private View view2131296496;

  private View view2131296498;

  private View view2131296491;

  private View view2131296476;

  private View view2131296474;

  private View view2131296488;

  private View view2131296470;

  private View view2131296475;

  private View view2131296471;

  private View view2131296493;

  private View view2131296497;

  /**
   * Must run on the main thread. Each lookup goes through ButterKnife's Utils, which throws when
   * source lacks the view; the quoted text names the field or method that needed it, for that
   * error message.
   */
  @UiThread
  public CaNhanFragment_ViewBinding(final CaNhanFragment target, View source) {
    this.target = target;

    // view is reused for every click-bound lookup; each value is copied into its own field before
    // the next lookup replaces it.
    View view;
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", ViewGroup.class);
    target.mUngDungText = Utils.findRequiredViewAsType(source, R.id.text_label_ung_dung, "field 'mUngDungText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_tin_da_doc, "field 'mTinDaDocLayout' and method 'goToTinDaDoc'");
    target.mTinDaDocLayout = view;
    view2131296496 = view;
    // DebouncingOnClickListener passes a click to doClick and then drops further clicks on any
    // debounced view until it re-enables itself on a later main-thread pass, so a double tap calls
    // goToTinDaDoc once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTinDaDoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tin_danh_dau, "field 'mTinDanhDauLayout' and method 'goToTinDanhDau'");
    target.mTinDanhDauLayout = view;
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTinDanhDau();
      }
    });
    target.mThemeSwitch = Utils.findRequiredViewAsType(source, R.id.switch_theme, "field 'mThemeSwitch'", LabeledSwitch.class);
    target.mLoadImageSwitch = Utils.findRequiredViewAsType(source, R.id.switch_load_image, "field 'mLoadImageSwitch'", LabeledSwitch.class);
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'mVersionText'", TextView.class);
    // The version row and every row bound after it exist here only for clicks; the fragment has no
    // field for them, so only this object's fields keep them.
    view = Utils.findRequiredView(source, R.id.layout_phien_ban, "method 'checkVersion'");
    view2131296491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fanpage, "method 'fanPage'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fanPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dieu_khoan_su_dung, "method 'dieuKhoanSuDung'");
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dieuKhoanSuDung();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_live_score, "method 'liveScore'");
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveScore();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_binh_chon, "method 'rateApp'");
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_email_gop_y, "method 'sendFeekbackEmail'");
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeekbackEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bo_dau_bao, "method 'goToBoDauBao'");
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBoDauBao();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sap_xep_category, "method 'goToSapXepCategory'");
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSapXepCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tin_da_push, "method 'goToTinDaPush'");
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTinDaPush();
      }
    });
  }

  /**
   * Reverses the constructor: clears the seven fragment fields, then detaches and drops every
   * stored listener view. The local copy of target lets this.target be cleared first while the
   * fields stay reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    CaNhanFragment target = this.target;
    // A second call stops here, before touching the view fields that the first call already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mUngDungText = null;
    target.mTinDaDocLayout = null;
    target.mTinDanhDauLayout = null;
    target.mThemeSwitch = null;
    target.mLoadImageSwitch = null;
    target.mVersionText = null;

    // Setting the listener to null releases the anonymous listener and with it the captured
    // fragment; the view field is then dropped as well.
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
  }
}
