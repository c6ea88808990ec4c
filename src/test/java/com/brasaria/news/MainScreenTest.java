/*
 * Exercises MainActivity in its default layout, where the bottom bar without the event drives the
 * outer pager. tap clicks a bar item by index, and pageList finds the filled list on the second
 * category page of the News or Video fragment. firstShown and scrollDown measure scrolling, so a
 * retap can be checked to return the list to the top. Other tests cover the bar badges, the back
 * key's return to News and its two-press exit, the update and rating dialogs driven by the config
 * and the Paper open counter, and the theme reapplied on resume from ThemeManager.IsDark. Several
 * tests build extra MainActivity instances to run the start-up checks again.
 */
package com.brasaria.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brasaria.news.adapter.ViewPagerAdapter;
import com.brasaria.news.fragment.TinTucFragment;
import com.brasaria.news.fragment.VideoFragment;
import com.brasaria.news.model.config.Config;
import com.brasaria.news.util.ThemeManager;
import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;
import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01-J03, J11-J13, J21, J23-J26: MainActivity's tabs, badges, back key, prompts and theme. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void tap(MainActivity main, int item) throws Exception {
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_no_event))
                .getBottomNavigationItemView(item).performClick();
        // The condition holds at once, so the call only lets the tap settle before the caller
        // asserts.
        Server.waitFor(() -> true);
    }

    /** The list on category page 1 of the News or Video tab, once filled. */
    private static RecyclerView pageList(MainActivity main, Class<?> tab) throws Exception {
        // A one-element array lets the lambda hand the list out.
        RecyclerView[] list = new RecyclerView[1];
        Server.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!tab.isInstance(f)) continue;
                ViewPager pager = f.getView().findViewById(R.id.viewpager);
                // Keeps waiting until the category pager has at least two pages, because page 1 is
                // the one used.
                if (pager.getAdapter() == null || pager.getAdapter().getCount() < 2) return false;
                // The page is selected inside the wait, so a page not yet created is retried on
                // the next check.
                pager.setCurrentItem(1);
                View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
                // A page without a view leaves list[0] null, and the wait goes on.
                list[0] = page == null ? null : StartTest.filledList(page);
            }
            return list[0] != null;
        });
        return list[0];
    }

    private static int scrollDown(RecyclerView list) throws Exception {
        // After scrolling to the last item, the first visible position is above 0; that position
        // is returned.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Server.waitFor(() -> firstShown(list) > 0);
        return firstShown(list);
    }

    private static int firstShown(RecyclerView list) {
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static int badge(MainActivity main, int item) {
        ViewGroup view = ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_no_event))
                .getBottomNavigationItemView(item);
        for (int i = 0; i < view.getChildCount(); i++) {
            // The badge is found as the QBadgeView child of the item view, and its visibility is
            // returned.
            if (view.getChildAt(i) instanceof QBadgeView) return view.getChildAt(i).getVisibility();
        }
        throw new AssertionError("no badge on item " + item);
    }

    @Test
    public void tabsSwitchPagesRetapScrollsUpAndTheDrawerLocksOffNews() throws Exception {
        MainActivity main = MainSplashTest.openMain().get();
        MyApplication app = (MyApplication) main.getApplication();
        // Waits until both configs report the loaded values, 10 and 300, before any tab is tapped.
        Server.waitFor(() -> app.mAppConfig.getTimeRead() == 10
                && app.mAdConfig.getConfigShowAds().getOffsetTime() == 300);
        ViewPager pages = main.findViewById(R.id.vp);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        RecyclerView news = pageList(main, TinTucFragment.class);
        scrollDown(news);
        // Tapping News while it is open brings the scrolled list back to its first item.
        tap(main, 0);
        assertEquals(0, firstShown(news));

        // The order 2, 3, 1 ends on Video, so tapping Video afterwards is again a tap on the open
        // tab.
        for (int item : new int[] {2, 3, 1}) {
            tap(main, item);
            assertEquals(item, pages.getCurrentItem());
            // The drawer is locked on every tab except News.
            assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        }
        RecyclerView video = pageList(main, VideoFragment.class);
        scrollDown(video);
        tap(main, 1);
        assertEquals(0, firstShown(video));

        tap(main, 0);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void badgesShowAndHideWhenTheirTabOpens() throws Exception {
        MainActivity main = MainSplashTest.openMain().get();
        // All four badges start hidden.
        for (int i = 0; i < 4; i++) assertEquals(View.GONE, badge(main, i));
        main.showBadgeAt(0);
        main.showBadgeAt(1);
        assertEquals(View.VISIBLE, badge(main, 0));
        assertEquals(View.VISIBLE, badge(main, 1));
        // Opening tab 1 hides its own badge only.
        tap(main, 1);
        assertEquals(View.GONE, badge(main, 1));
        assertEquals(View.VISIBLE, badge(main, 0));
        main.hideBadgeAt(0);
        assertEquals(View.GONE, badge(main, 0));
    }

    @Test
    public void backReturnsToNewsThenASecondPressWithin2sExits() throws Exception {
        MainActivity main = MainSplashTest.openMain().get();
        tap(main, 2);
        // From tab 2, back returns to News and shows no toast.
        main.onBackPressed();
        Server.waitFor(() -> true);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        assertNull(ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertEquals("Bấm lần nữa để thoát ứng dụng", ShadowToast.getTextOfLatestToast());
        // After 2.3 s, past the 2 s window, the next press does not exit and adds no toast, yet
        // the press after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updatePromptShowsWhenTheConfigVersionIsHigherWithoutLaterWhenForced() throws Exception {
        MainActivity main = MainSplashTest.openMain().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MyApplication app = (MyApplication) main.getApplication();
        AlertDialog dialog = null;
        for (int force = 0; force <= 1; force++) {
            // Each pass swaps in a config whose update entry has android_version 2 and force 0,
            // then 1; the test expects 2 to be above the installed version.
            app.mAppConfig = new Gson().fromJson("{\"data\":{\"update\":{\"android_version\":2,\"force\":"
                    + force + ",\"msg\":\"Bản mới\"}}}", Config.class);
            // A new MainActivity is built so that its start-up check reads the swapped config.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Có bản cập nhật mới", shadowOf(dialog).getTitle().toString());
            assertEquals("Bản mới", shadowOf(dialog).getMessage().toString());
            // The dialog cannot be cancelled in either case; only the later button's visibility
            // differs.
            assertFalse(shadowOf(dialog).isCancelable());
            View later = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(force == 1 ? View.GONE : View.VISIBLE, later.getVisibility());
            if (force == 0) {
                // Later closes the optional prompt before the forced pass builds the next one.
                later.performClick();
                AlertDialog shown = dialog;
                Server.waitFor(() -> !shown.isShowing());
            }
        }
        // The update button of the forced dialog, the last one built, opens the store page for the
        // package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity last = main;
        Server.waitFor(() -> shadowOf(last).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.brasaria.news",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingDialogFromThe11thOpenLaterResetsRateStops() throws Exception {
        Paper.book().write("number_open_app", 0);
        // The splash start runs with the counter at 0.
        MainSplashTest.openMain();
        Paper.book().write("number_open_app", 9);
        // With the counter written as 9, this start shows no dialog and the next one does.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel sets the counter back to 0.
        assertEquals(0, (int) Paper.book().read("number_open_app"));

        Paper.book().write("number_open_app", 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating != dialog && rating.isShowing());
        rating.findViewById(R.id.button_ok).performClick();
        assertEquals("market://details?id=com.brasaria.news",
                shadowOf(main).getNextStartedActivity().getDataString());
        // After rating, one more start shows no new dialog, and the counter reads 11.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(rating, ShadowDialog.getLatestDialog());
        assertEquals(11, (int) Paper.book().read("number_open_app"));
    }

    @Test
    public void resumeAppliesTheThemeChosenElsewhere() throws Exception {
        ActivityController<MainActivity> controller = MainSplashTest.openMain();
        View drawer = controller.get().findViewById(R.id.drawer_layout);
        View nav = controller.get().findViewById(R.id.nav_view);
        // Between pause and resume only IsDark changes, so the new colours must come from the
        // resume path.
        controller.pause();
        ThemeManager.IsDark = true;
        controller.resume();
        // Backgrounds are compared as ColorDrawable colours resolved from the drawer's own
        // context.
        assertEquals(ContextCompat.getColor(drawer.getContext(), R.color.background_dark),
                ((ColorDrawable) drawer.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(drawer.getContext(), R.color.nav_background_dark),
                ((ColorDrawable) nav.getBackground()).getColor());
        controller.pause();
        ThemeManager.IsDark = false;
        controller.resume();
        assertEquals(ContextCompat.getColor(drawer.getContext(), R.color.background),
                ((ColorDrawable) drawer.getBackground()).getColor());
    }
}
