/*
 * Drives MainActivity into its event layout and checks what that layout changes. eventMode starts
 * from the splash intent, waits for the app config to arrive, and only then sets
 * MyApplication.showAsiad and builds MainActivity, so the flag is already set when the activity
 * lays out its bars. eventPage taps the FAB and waits until both pages of the event fragment's
 * inner pager have views; EventTrendingTest reuses both helpers. The tests compare the event
 * layout (five outer pages, the event bottom bar and the FAB) with the default layout (four pages,
 * with the FAB and event bar hidden).
 */
package com.brasaria.news;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.brasaria.news.adapter.ViewPagerAdapter;
import com.brasaria.news.fragment.Asiad2018Fragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J14: MainActivity set to show the event: the event bottom bar, and the FAB to page 4. */
@RunWith(RobolectricTestRunner.class)
public class EventPageTest {

    /** The app started with the event set (the server reachable or not), before the FAB is tapped. */
    static MainActivity eventMode(boolean up) throws Exception {
        Intent next = TabVideoTest.splash();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Server.waitFor(() -> app.mAppConfig.getData() != null); // the config answer is in
        app.showAsiad = true;
        // The server state is switched only after the config has arrived, so with up false the
        // requests that fail are the ones made after this point.
        Server.up(up);
        // setup() runs create, start and resume, so the returned activity is already laid out.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The event page's pager (Sự kiện, Xu hướng), after the FAB is tapped. */
    static ViewPager eventPage(MainActivity main) throws Exception {
        main.findViewById(R.id.fab).performClick();
        ViewPager pager = TabVideoTest.fragment(main, Asiad2018Fragment.class).getView().findViewById(R.id.viewpager);
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        // The pager's fragments may not have views right after the tap; callers read tabs and
        // lists inside them, so both views must exist first.
        Server.waitFor(() -> pages.getItem(0).getView() != null && pages.getItem(1).getView() != null);
        return pager;
    }

    @Test
    public void eventBarAndFabOpenTheEventPage() throws Exception {
        MainActivity main = eventMode(true);
        BottomNavigationViewEx bar = main.findViewById(R.id.bottom_navigation);
        ViewPager pages = main.findViewById(R.id.vp);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(bar.isShown() && main.findViewById(R.id.fab).isShown());
        assertFalse(main.findViewById(R.id.bottom_navigation_no_event).isShown());
        // With the event there are five outer pages; the fifth, at index 4, is the event page the
        // FAB opens.
        assertEquals(5, pages.getAdapter().getCount());
        bar.setSelectedItemId(R.id.menu_utilities); // the blank slot under the FAB shifts no page
        assertEquals(2, pages.getCurrentItem());

        ViewPager event = eventPage(main);
        // After the FAB tap, the outer pager is on index 4 and the bar selects the empty
        // placeholder item rather than a real tab.
        assertEquals(4, pages.getCurrentItem());
        assertEquals(R.id.i_empty, bar.getSelectedItemId());
        // The drawer is locked closed on the event page and unlocked again once News, page 0, is
        // selected.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        SmartTabLayout tabs = TabVideoTest.fragment(main, Asiad2018Fragment.class).getView().findViewById(R.id.viewpagertab);
        // Each tab label is read from the custom_text view inside the tab's custom view.
        assertEquals("Sự kiện", ((TextView) tabs.getTabAt(0).findViewById(R.id.custom_text)).getText().toString());
        assertEquals("Xu hướng", ((TextView) tabs.getTabAt(1).findViewById(R.id.custom_text)).getText().toString());
        assertEquals(2, event.getAdapter().getCount());

        bar.setSelectedItemId(R.id.menu_tin_tuc);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void withoutTheEventTheFabIsHiddenAndOpensNothing() throws Exception {
        // showAsiad is not set here, so this start shows the layout without the event.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TabVideoTest.splash()).setup().get();
        ViewPager pages = main.findViewById(R.id.vp);
        assertFalse(main.findViewById(R.id.fab).isShown() || main.findViewById(R.id.bottom_navigation).isShown());
        assertEquals(4, pages.getAdapter().getCount());
        // A click on the hidden FAB still fires, and the pager must stay on page 0.
        main.findViewById(R.id.fab).performClick();
        assertEquals(0, pages.getCurrentItem());
    }
}
