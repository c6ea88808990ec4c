/*
 * Tests the News tab's website drawer: its grid of sites, the search box, opening a site, and
 * ordering by visits. openDrawer builds MainActivity once per test through
 * MainSplashTest.openMain, then taps the open button and draws frames until the drawer is open;
 * names reads the grid adapter's site names in order. Visit counts are kept in Paper under
 * "most_visited_website", keyed by site id. A click adds to them, and the sort test writes them
 * before the drawer is first built, so that first opening already reflects them.
 */
package com.brasaria.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brasaria.news.model.Website;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15-J19: the website drawer of the News tab. */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {
    /**
     * The grid's order when no visits are recorded.
     */
    private static final List<String> ALL = Arrays.asList("Tin Nhanh", "Đời Sống Mới", "Thể Thao 365",
            "Kinh Tế Số", "Công Nghệ Việt", "Sức Khỏe Plus");

    private MainActivity main;
    private DrawerLayout drawer;
    private GridView grid;

    private void openDrawer() throws Exception {
        // Built on the first call only, so a second call reopens the same activity's drawer and
        // re-reads the grid.
        if (main == null) {
            main = MainSplashTest.openMain().get();
            drawer = main.findViewById(R.id.drawer_layout);
            grid = main.findViewById(R.id.grid_website);
            Server.waitFor(() -> grid.getAdapter() != null);
        }
        main.findViewById(R.id.button_chon_bao).performClick();
        // drawn() always returns true; it sits in the condition so each check first draws a frame,
        // which moves the drawer.
        Server.waitFor(() -> drawn() && drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Draws a frame, as the screen does: the drawer slides in computeScroll, called from draw. */
    private boolean drawn() {
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        return true;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((Website) adapter.getItem(i)).getName());
        return names;
    }

    private void search(String query, List<String> expected) throws Exception {
        ((EditText) main.findViewById(R.id.search_bao)).setText(query);
        // The grid is compared inside a wait, not read straight after setText.
        Server.waitFor(() -> names().equals(expected));
    }

    @Test
    public void drawerListsSearchesAndOpensASiteCountingTheVisit() throws Exception {
        openDrawer();
        assertEquals(ALL, names());
        View clear = main.findViewById(R.id.button_delete_search);
        // The query has no accents and still finds the accented name.
        search("kinh te", Arrays.asList("Kinh Tế Số"));
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        Server.waitFor(() -> names().equals(ALL));
        assertEquals("", ((EditText) main.findViewById(R.id.search_bao)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // Position 3 is the fourth name in ALL, and the assertions below expect its site to have
        // id 4.
        grid.performItemClick(null, 3, 3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsByWebsiteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, ((Website) next.getSerializableExtra("website")).getId().intValue());
        HashMap<Integer, Integer> visits = Paper.book().read("most_visited_website");
        // One click stores a count of 1 for id 4, which is enough for that site to head the list
        // when the drawer is reopened.
        assertEquals(1, visits.get(4).intValue());

        main.findViewById(R.id.button_close_drawer).performClick();
        // Closing is driven by frames in the same way as opening.
        Server.waitFor(() -> drawn() && !drawer.isDrawerOpen(GravityCompat.START));
        openDrawer();
        assertEquals("Kinh Tế Số", names().get(0));
    }

    @Test
    public void sortKeepsTiesInOrderAndIgnoresUnknownIds() throws Exception {
        // Worked example: two sites tied at 2 come first in their grid order, the site with 1
        // follows, the three unvisited keep their base order, and id 999, which matches no site,
        // changes nothing.
        HashMap<Integer, Integer> visits = new HashMap<>();
        visits.put(14, 2);
        visits.put(3, 2);
        visits.put(999, 7);
        visits.put(5, 1);
        Paper.book().write("most_visited_website", visits);
        openDrawer();
        assertEquals(Arrays.asList("Thể Thao 365", "Sức Khỏe Plus", "Công Nghệ Việt", "Tin Nhanh",
                "Đời Sống Mới", "Kinh Tế Số"), names());
    }

    @Test
    public void searchIgnoresCaseAndAccentsAndAnEmptyQueryShowsAll() throws Exception {
        openDrawer();
        search("ĐỜI SỐNG", Arrays.asList("Đời Sống Mới"));
        // The query puts the tone mark on a different vowel than the name does ("khoẻ" against
        // "Khỏe"), and it still matches once accents are stripped.
        search("suc khoẻ", Arrays.asList("Sức Khỏe Plus"));
        search("thE ThaO 3", Arrays.asList("Thể Thao 365"));
        search("việt", Arrays.asList("Công Nghệ Việt"));
        // A single letter matches anywhere in a name, and the results keep grid order: the two
        // names without an "n" drop out.
        search("n", Arrays.asList("Tin Nhanh", "Đời Sống Mới", "Kinh Tế Số", "Công Nghệ Việt"));
        search("xyz", new ArrayList<>());
        search("", ALL);
    }
}
