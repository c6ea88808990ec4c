package com.brasaria.news;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaria.news.adapter.ViewPagerAdapter;
import com.brasaria.news.fragment.BaseFragment;
import com.brasaria.news.fragment.TinTucFragment;
import com.brasaria.news.model.Category;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.Util;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.paperdb.Paper;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** The News tab (J27-J31) and a category feed (J32-J35), with the rules beneath them. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    @Test
    public void newsTabHasPersonalAndCategoryTabsInStoredOrderDrawerAndLayoutSwitch() throws Exception {
        Server.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = pager(main.get());
        assertEquals(asList("Cá nhân", "Thời sự", "Kinh tế", "Thể thao", "Giải trí", "Công nghệ", "Sức khỏe"), titles(pager));
        assertEquals(1, pager.getCurrentItem());

        // The reorder screen stores an order and raises the flag; back on the tab, the tabs follow it.
        Paper.book().write("category_order", new ArrayList<>(asList(10, 1, 4, 3, 2, 6)));
        app().mChangeCategoryOrder = true;
        main.pause().resume();
        assertEquals(asList("Cá nhân", "Sức khỏe", "Thời sự", "Kinh tế", "Thể thao", "Giải trí", "Công nghệ"), titles(pager));
        assertEquals(1, pager.getCurrentItem());
        RecyclerView health = feed(pager, 1);
        assertTrue(text(health, 0).contains("Sức Khỏe Plus"));

        // A tap on a tab selects its page and sets its text in the medium face.
        SmartTabLayout strip = main.get().findViewById(R.id.viewpagertab);
        strip.getTabAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertNotSame(face(strip, 1), face(strip, 3));
        assertSame(face(strip, 1), face(strip, 2));

        main.get().findViewById(R.id.button_chon_bao).performClick();
        DrawerLayout drawer = main.get().findViewById(R.id.drawer_layout);
        // Each frame the screen draws slides the drawer on (computeScroll); Robolectric draws none.
        Server.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });

        // Compact rows become large ones (a vertical row) in every open feed, and the choice is kept.
        RecyclerView news = feed(pager, 2), economy = feed(pager, 3);
        assertEquals(LinearLayout.HORIZONTAL, row(news, 1).getOrientation());
        main.get().findViewById(R.id.button_change_layout).performClick();
        assertTrue(Paper.book().read("key_layout_large", false));
        Server.waitFor(() -> row(news, 1).getOrientation() == LinearLayout.VERTICAL
                && row(economy, 1).getOrientation() == LinearLayout.VERTICAL);
    }

    @Test
    public void categoryFeedDropsHiddenSitesPlacesSponsoredPagesToTheEndAndRefreshes() throws Exception {
        Server.start();
        app().mExcludeWebsiteId.add(1);
        ViewPager pager = pager(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView news = feed(pager, 1);
        // 22 asked (two more per hidden site), Tin Nhanh's 8 dropped, sponsored items at 3 and 12.
        Server.waitFor(() -> news.getAdapter().getItemCount() == 16);
        List<String> rows = rows(news);
        assertFalse(rows.toString().contains("Tin Nhanh"));
        assertTrue(rows.get(3).contains("Ship Xanh") && rows.get(12).contains("Ship Xanh"));

        // A page that fails takes its progress row away, and scrolling asks again. The list is told
        // of each row added and removed.
        int[] net = netRows(news);
        failOnePage(news, 16);
        news.scrollBy(0, 100000);
        // (Until the page comes, the last row is the progress row.)
        Server.waitFor(() -> news.getAdapter().getItemCount() == 17
                && text(news, 16).startsWith("Hoàn thành nâng cấp quốc lộ ven biển"));
        assertEquals(1, net[0]);
        // The last page had nothing older: scrolling again asks for nothing more.
        news.scrollBy(0, 100000);
        for (int i = 0; i < 10; i++) Server.waitFor(() -> true);
        assertEquals(17, news.getAdapter().getItemCount());

        // Pull to refresh: the first page again, now also without the newly hidden site; the
        // second sponsored position lies past the end of the shorter list.
        app().mExcludeWebsiteId.add(2);
        pull(page(pager, 1), () -> news.getAdapter().getItemCount() == 10);
        assertTrue(text(news, 3).contains("Ship Xanh"));
        assertFalse(rows(news).toString().contains("Đời Sống Mới"));
    }

    @Test
    public void categoryFeedShowsTheCachedPageWithoutServer() throws Exception {
        Server.start();
        RecyclerView online = feed(pager(Robolectric.buildActivity(MainActivity.class).setup().get()), 1);
        Server.waitFor(() -> online.getAdapter().getItemCount() == 22
                && Paper.book().contains("key_cache_all_articles_666666_1_-1"));
        List<String> expected = titles(online);
        expected.removeIf(title -> title.startsWith("Ưu đãi 30%"));
        Server.up(false);
        try {
            RecyclerView offline = feed(pager(Robolectric.buildActivity(MainActivity.class).setup().get()), 1);
            Server.waitFor(() -> offline.getAdapter().getItemCount() == 20);
            assertEquals(expected, titles(offline));
        } finally {
            Server.up(true);
        }
    }

    @Test
    public void categoryOrderAndSponsoredPositionRules() throws Exception {
        Server.start();
        Website site = new Gson().fromJson("{id: 666666, categories: [{id: 1, name: 'A'}, {id: 4, name: 'B'}, {id: 3, name: 'C'}]}", Website.class);
        assertEquals(asList(1, 4, 3), ids(Util.sortTongHopCategory(site)));
        Paper.book().write("category_order", new ArrayList<>(asList(3, 1, 4)));
        assertEquals(asList(3, 1, 4), ids(Util.sortTongHopCategory(site)));
        assertEquals(asList(1, 4, 3), ids(site));
        // An id the site no longer has is skipped.
        Paper.book().write("category_order", new ArrayList<>(asList(4, 7, 3, 1)));
        assertEquals(asList(4, 3, 1), ids(Util.sortTongHopCategory(site)));

        assertEquals(asList(1, 2, 3), Util.convertToInteger("1, 2,3"));
    }

    // ---- helpers shared by the News* tests

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** The category pager of the activity's TinTucFragment, once it has tabs. */
    static ViewPager pager(FragmentActivity activity) throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TinTucFragment) {
                ViewPager pager = f.getView().findViewById(R.id.viewpager);
                Server.waitFor(() -> pager.getAdapter().getCount() > 0);
                return pager;
            }
        }
        throw new AssertionError("no news tabs");
    }

    static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    /** The first text of each row: its title. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (String row : rows(list)) titles.add(row.split(" \\| ")[0]);
        return titles;
    }

    static BaseFragment page(ViewPager pager, int i) {
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** The list of page i, once it shows rows. */
    static RecyclerView feed(ViewPager pager, int i) throws Exception {
        Server.waitFor(() -> page(pager, i).getView() != null
                && ((RecyclerView) page(pager, i).getView().findViewById(R.id.list)).getAdapter().getItemCount() > 0);
        return page(pager, i).getView().findViewById(R.id.list);
    }

    /** The texts of every row of the list, each row bound as the adapter binds it. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(text(list, i));
        return rows;
    }

    /** The texts of row i. */
    static String text(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        List<String> texts = new ArrayList<>();
        texts(holder.itemView, texts);
        return String.join(" | ", texts);
    }

    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Scrolls a list of the given rows to its end with no server: the progress row comes, then goes
     * when the page fails. The server is back after, and the list scrolled up a little.
     */
    static void failOnePage(RecyclerView list, int rows) throws Exception {
        Server.up(false);
        list.scrollBy(0, 100000);
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        Server.waitFor(() -> list.getAdapter().getItemCount() == rows);
        Server.up(true);
        list.scrollBy(0, -1);
    }

    /** The rows the adapter reports inserted, less those it reports removed, from now on. */
    static int[] netRows(RecyclerView list) {
        int[] net = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { net[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { net[0] -= count; }
        });
        return net;
    }

    /** The on-screen row at a position. */
    static LinearLayout row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new LinearLayout(list.getContext()) : (LinearLayout) holder.itemView;
    }

    static Object face(SmartTabLayout strip, int tab) {
        return ((TextView) strip.getTabAt(tab).findViewById(R.id.custom_text)).getTypeface();
    }

    /**
     * Pull to refresh: the spinner a pull shows, then what the layout reports to its listener (the
     * page) once let go. (Robolectric draws no frames, so the spinner's own animation never ends.)
     */
    static void pull(BaseFragment page, Callable<Boolean> until) throws Exception {
        SwipeRefreshLayout layout = page.getView().findViewById(R.id.swiperefresh);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        Server.waitFor(() -> !layout.isRefreshing() && until.call());
    }

    /** The titles of the open bottom sheet's items. */
    static List<String> sheet() {
        List<String> texts = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    private static List<Integer> ids(Website site) {
        List<Integer> ids = new ArrayList<>();
        for (Category c : site.getCategories()) ids.add(c == null ? null : c.getId());
        return ids;
    }
}
