package com.brasaria.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.brasaria.news.util.NonSwipeableViewPager;

/**
 * Binds MainActivity's drawer, bottom bars, pager and drawer search views, and routes the clear
 * search and close drawer clicks to their handlers. unbind() undoes all of it.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View mDeleteSearchView;

  private View mCloseDrawerView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the decor view, so the ids may sit anywhere in the window, including the
    // drawer panel.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
    target.mBottomNavigationWEvent = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigationWEvent'", BottomNavigationViewEx.class);
    target.mBottomNavigationNoEvent = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_no_event, "field 'mBottomNavigationNoEvent'", BottomNavigationViewEx.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.button_delete_search, "field 'mDeleteSearch' and method 'clearSearch'");
    target.mDeleteSearch = Utils.castView(view, R.id.button_delete_search, "field 'mDeleteSearch'", ImageButton.class);
    mDeleteSearchView = view;
    // The debouncing listener drops repeated taps that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    target.mWebsiteGrid = Utils.findRequiredViewAsType(source, R.id.grid_website, "field 'mWebsiteGrid'", GridView.class);
    target.mSearchBaoInput = Utils.findRequiredViewAsType(source, R.id.search_bao, "field 'mSearchBaoInput'", EditText.class);
    target.mSearchDivider = Utils.findRequiredView(source, R.id.divider_search, "field 'mSearchDivider'");
    // Only the click handler is bound here; the activity keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.button_close_drawer, "method 'buttonCloseDrawer'");
    mCloseDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonCloseDrawer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled first, so a repeated unbind() throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavView = null;
    target.mBottomNavigationWEvent = null;
    target.mBottomNavigationNoEvent = null;
    target.mViewPager = null;
    target.mFab = null;
    target.mDeleteSearch = null;
    target.mWebsiteGrid = null;
    target.mSearchBaoInput = null;
    target.mSearchDivider = null;

    // Clearing the listeners stops the views from keeping the activity reachable.
    mDeleteSearchView.setOnClickListener(null);
    mDeleteSearchView = null;
    mCloseDrawerView.setOnClickListener(null);
    mCloseDrawerView = null;
  }
}
