/*
 * Opens one website's screen the way the drawer does and checks what it shows. MainActivity is
 * started so that its drawer grid of websites fills. The grid item whose website id is 3 is
 * clicked, and the intent that click starts is given to a fresh NewsByWebsiteActivity. That screen
 * has the same pager, list and more-button ids as the News tab, so the pager, feed and sheet
 * helpers of NewsFeedTest work on it unchanged.
 */
package com.brasaria.news;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaria.news.model.Website;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;


import static com.brasaria.news.NewsFeedTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One website's news (J88), opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class NewsWebsiteTest {

    @Test
    public void websiteNewsShowsItsNameIconAndCategoryTabsEachAFeed() throws Exception {
        Server.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called only for its wait until the News tab has tabs; the returned pager is not used.
        pager(main);
        GridView grid = main.findViewById(R.id.grid_website);
        Server.waitFor(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getId() is compared with == 3 by unboxing. The click passes a null view with
            // position and id both i.
            if (((Website) grid.getAdapter().getItem(i)).getId() == 3) grid.performItemClick(null, i, i);
        }
        Intent intent = shadowOf(main).getNextStartedActivity();

        // The activity is built from the intent the grid click started, so it gets the website
        // extra the drawer put in.
        NewsByWebsiteActivity site = Robolectric.buildActivity(NewsByWebsiteActivity.class, intent).setup().get();
        assertEquals("Thể Thao 365", ((TextView) site.findViewById(R.id.text_website)).getText().toString());
        ImageView icon = site.findViewById(R.id.icon_website);
        ViewPager pager = pager(site);
        assertEquals(asList("Bóng đá", "Hậu trường"), titles(pager));
        assertEquals(0, pager.getCurrentItem());
        // The first category tab is selected, and the button that opens the drawer on the News tab
        // is hidden on this screen.
        assertEquals(View.GONE, site.findViewById(R.id.button_chon_bao).getVisibility());
        // Glide starts once a frame is about to draw, which Robolectric doesn't do by itself.
        Server.waitFor(() -> {
            // Pre-draw is dispatched by hand on each poll so that Glide's request starts; the wait
            // ends when the icon holds a BitmapDrawable, that is, a loaded image.
            icon.getViewTreeObserver().dispatchOnPreDraw();
            return icon.getDrawable() instanceof BitmapDrawable;
        });
        // Glide found the app's module, which sets its disk cache.
        assertFalse(ShadowLog.getLogsForTag("Glide").stream().anyMatch(l -> l.msg.startsWith("Failed to find GeneratedAppGlideModule")));

        // The site's own articles, without the site's name on each row.
        RecyclerView football = feed(pager, 0);
        List<String> rows = rows(football);
        // The football tab has six rows and the second tab one; the site's name is on none of
        // them, because this screen's rows leave it out.
        assertEquals(6, rows.size());
        assertFalse(rows.toString().contains("Thể Thao 365"));
        assertEquals(1, rows(feed(pager, 1)).size());

        // Its rows' sheet has no "hide" item.
        Server.waitFor(() -> football.findViewHolderForAdapterPosition(0) != null);
        football.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_more).performClick();
        // This sheet has only bookmark and share, without the hide item of the combined feed.
        assertEquals(asList("Đánh dấu đọc sau", "Chia sẻ"), sheet());
    }
}
