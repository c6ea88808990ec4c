/*
 * Holds the shared launch helpers, splash, main and fragment, which TabUtilitiesTest also calls,
 * and a test of the Video tab. The test selects the tab, waits until the inner ViewPager has three
 * category pages whose lists each hold three items, then checks tab labels, first titles,
 * scroll-to-top on re-tapping the tab and pull-to-refresh. The private helpers list, filled and
 * title reach into each page fragment's view. Waiting is expressed as conditions handed to
 * Server.waitFor.
 */
package com.brasaria.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brasaria.news.adapter.ViewPagerAdapter;
import com.brasaria.news.fragment.VideoFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J48: the Video tab, one tab per video category of the server, each a feed of site 222222. */
@RunWith(RobolectricTestRunner.class)
public class TabVideoTest {

    /** The launcher intent through SplashActivity: the intent it opens MainActivity with. */
    static Intent splash() throws Exception {
        // Server.start comes before any activity, so the splash's loading can already reach it.
        Server.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        // The array lets the lambda store the intent it found; the returned intent carries
        // whatever SplashActivity put into it for MainActivity.
        Server.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    static MainActivity main(int tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_no_event)).setSelectedItemId(tab);
        return main;
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first fragment of that type in the manager's list order; when there is none
        // it throws an AssertionError naming the type, which fails the calling test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    private static RecyclerView list(ViewPager pager, int page) {
        // A page fragment whose view is not created yet gives null here, and filled then treats
        // that page as not ready.
        View view = ((ViewPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return view == null ? null : view.findViewById(R.id.list);
    }

    private static boolean filled(ViewPager pager) {
        // Only pages 0 to 2 are checked, and each list must hold exactly 3 items, so a list with
        // more or fewer keeps the wait going.
        for (int i = 0; i < 3; i++) if (list(pager, i) == null || list(pager, i).getAdapter().getItemCount() != 3) return false;
        return true;
    }

    private static String title(RecyclerView list, int row) {
        // findViewByPosition gives null for a row that is not laid out, so this is only used for
        // row 0.
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void categoriesAsTabsEachWithItsFeedRefreshAndRetapToTop() throws Exception {
        MainActivity main = main(R.id.menu_video);
        // The outer pager's item 1 is the page the Video menu item selects.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        View video = fragment(main, VideoFragment.class).getView();
        ViewPager pager = video.findViewById(R.id.viewpager);
        SmartTabLayout tabs = video.findViewById(R.id.viewpagertab);
        // The page count is checked first, so filled is only evaluated once three categories
        // exist.
        Server.waitFor(() -> pager.getAdapter().getCount() == 3 && filled(pager));
        String[] names = {"Nổi bật", "Thể thao", "Giải trí"};
        String[] newest = {"Mưa lớn kéo dài, nhiều tuyến phố ngập sâu sau giờ tan tầm",
                "Đội tuyển quốc gia chốt danh sách cho vòng loại khu vực", "Liên hoan phim sinh viên công bố danh sách đề cử"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) tabs.getTabAt(i).findViewById(R.id.custom_text)).getText().toString());
            // Row 0 holds each category's newest item.
            assertEquals(newest[i], title(list(pager, i), 0));
        }
        // Re-tapping the Video tab brings the first category's list back to its top.
        RecyclerView first = list(pager, 0);
        // 5000 pixels is more than three rows, so the list scrolls as far as it can; the condition
        // below only needs any offset above zero.
        first.scrollBy(0, 5000);
        Server.waitFor(() -> first.computeVerticalScrollOffset() > 0);
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_no_event)).setSelectedItemId(R.id.menu_video);
        Server.waitFor(() -> first.computeVerticalScrollOffset() == 0);

        tabs.getTabAt(1).performClick();
        // Asserted without waiting: clicking a tab switches the pager at once.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView sport = list(pager, 1);
        sport.scrollBy(0, 5000);
        Server.waitFor(() -> sport.computeVerticalScrollOffset() > 0);
        // Pull-to-refresh loads the feed again, which shows it from the top.
        Fragment page = ((ViewPagerAdapter) pager.getAdapter()).getItem(1);
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swiperefresh);
        // Set by hand so that the later !isRefreshing() check proves the page cleared it after the
        // reload.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        // Both must hold: the indicator is off and the sports list is back at offset 0 after the
        // feed reloads.
        Server.waitFor(() -> !swipe.isRefreshing() && sport.computeVerticalScrollOffset() == 0);
    }
}
