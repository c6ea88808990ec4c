package com.brasaria.news;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.brasaria.news.fragment.VideoFragment;
import com.brasaria.news.model.ReadLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.QBadgeView;


import static com.brasaria.news.NewsFeedTest.*;
import static org.junit.Assert.*;

/**
 * The check for newer articles (J36, J37, J46) and the News tab's badge. The fragments' package is instrumented so that
 * their clock is the looper's, which the test moves on by a minute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brasaria.news.fragment")
public class NewsNewArticlesTest {

    @Test
    public void aMinuteLaterNewerArticlesShowThePillAndBadgeAndATapReloads() throws Exception {
        Server.start();
        // Tin Nhanh hidden: both feeds start at Đời Sống Mới's article, while the server's newest
        // (length 2, unfiltered) is Tin Nhanh's.
        app().mExcludeWebsiteId.add(1);
        app().mMostVisitedWebsiteAndCategory.put(new ReadLog(1, 1), 1);
        app().mMostVisitedWebsiteAndCategory.put(new ReadLog(2, 1), 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = pager(main.get());
        feed(pager, 0);
        feed(pager, 1);
        View mine = page(pager, 0).getView().findViewById(R.id.layout_cap_nhat_bai_moi);
        View news = page(pager, 1).getView().findViewById(R.id.layout_cap_nhat_bai_moi);
        View badge = badge(main.get().getWindow().getDecorView());
        assertEquals(View.GONE, badge.getVisibility());

        later(30, main);
        assertEquals(View.GONE, news.getVisibility());
        later(31, main);
        Server.waitFor(() -> news.getVisibility() == View.VISIBLE && mine.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A video feed's reload leaves the News tab's badge alone.
        ViewPager videos = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) videos = f.getView().findViewById(R.id.viewpager);
        }
        ViewPager video = videos;
        Server.waitFor(() -> video.getAdapter().getCount() > 0);
        feed(video, 0);
        pull(page(video, 0), () -> true);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Shown again, and a tap on the pill reloads from the top: the newest now leads.
        app().mExcludeWebsiteId.clear();
        news.performClick();
        Server.waitFor(() -> text(feed(pager, 1), 0).startsWith("Hà Nội mở thêm ba tuyến"));
        assertEquals(View.GONE, news.getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
        mine.performClick();
        Server.waitFor(() -> text(feed(pager, 0), 0).startsWith("Hà Nội mở thêm ba tuyến"));
        assertEquals(View.GONE, mine.getVisibility());

        // The same newest id: no pill. (An answer to the check also stops a running spinner.)
        SwipeRefreshLayout newsSpinner = page(pager, 1).getView().findViewById(R.id.swiperefresh);
        SwipeRefreshLayout mySpinner = page(pager, 0).getView().findViewById(R.id.swiperefresh);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        newsSpinner.setRefreshing(true);
        mySpinner.setRefreshing(true);
        main.pause().resume();
        Server.waitFor(() -> !newsSpinner.isRefreshing() && !mySpinner.isRefreshing());
        assertEquals(View.GONE, news.getVisibility());
        assertEquals(View.GONE, mine.getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Moves the clock on, then the user leaves the app and comes back; waits for the answers. */
    private static void later(int seconds, ActivityController<MainActivity> main) throws Exception {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        main.pause().resume();
        for (int i = 0; i < 10; i++) Server.waitFor(() -> true);
    }

    /** The first badge: the News tab's. */
    private static View badge(View view) {
        if (view instanceof QBadgeView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
