/*
 * Tests the fourth bottom tab and the screens its rows open, each starting the app as a user does.
 * The launcher intent goes through SplashActivity, and MainActivity is then built from the intent
 * the splash started, waiting until a news list has rows. Shared static helpers do the plumbing:
 * started drains an activity's started-intent queue after idling the main looper, and tap clears
 * ButterKnife's debounce before clicking. lay measures and lays out the window so rows get
 * holders, and texts reads one TextView from each row. Stored lists and choices are read straight
 * from Paper, and MyApplication.onCreate is run again to stand for a restart that reads them back.
 */
package com.brasaria.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brasaria.news.adapter.ArticleViewHolder;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.drag.DragRecyclerView;
import com.brasaria.news.fragment.CaNhanFragment;
import com.brasaria.news.fragment.FragmentSelectePersonalCategory;
import com.brasaria.news.fragment.PersonalNewsFragment;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ThemeManager;
import com.github.angads25.toggle.LabeledSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Personal tab (CaNhanFragment) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    /**
     * The list id of the history, bookmarks, hidden-sites, order and push screens; row(Activity,
     * int) uses it by default.
     */
    static final int LIST = android.R.id.list;
    /**
     * The six category names in their default order, as the order screen and the chooser list them
     * before any change.
     */
    static final List<String> CATEGORIES = List.of("Thời sự", "Kinh tế", "Thể thao", "Giải trí", "Công nghệ", "Sức khỏe");
    /**
     * The Paper keys DataManager stores read and bookmarked articles under.
     */
    static final String HISTORY = DataManager.KEY_HISTORY_ARTICLES, BOOKMARKS = DataManager.KEY_BOOKMARK_ARTICLES;
    /**
     * Set by start(); kept so a test can pause and resume MainActivity to make it apply stored
     * changes.
     */
    ActivityController<MainActivity> mainController;
    MainActivity main;

    /** Launcher and splash: the intent the splash opens MainActivity with. */
    static Intent splash() throws Exception {
        Server.start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so SplashActivity starts as the
        // system would start it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it found; the wait polls the
        // splash's queue until it has started its next activity.
        Server.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** MainActivity with its news filled. */
    static ActivityController<MainActivity> main(Intent intent) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Server.waitFor(() -> StartTest.filledList(c.get().getWindow().getDecorView()) != null);
        // Draining the queue here means that a test's later started() call returns only what the
        // test itself started, not a screen opened during launch.
        started(c.get());
        return c;
    }

    /** The app's start, then the fourth bottom tab. */
    void start() throws Exception {
        main = (mainController = main(splash())).get();
        // Index 3 selects the fourth item of the bottom bar, whose rows the tests click.
        main.mBottomNavigationNoEvent.setCurrentItem(3);
    }

    /** The last activity the given one started since the previous call. */
    static Intent started(Activity a) {
        // Idling first runs posted clicks and callbacks, so the intents they start are queued
        // before the drain.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i, last = null;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) last = i;
        // The loop empties the queue and keeps only the last intent, so earlier starts are dropped
        // and an empty queue gives null, which the no-site check relies on.
        return last;
    }

    static Intent click(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
        return started(a);
    }

    /** A click as a user makes it: ButterKnife's debounce (a static flag that the view's next
     *  frame re-enables, lost when a test ends first) is let through. */
    static void tap(View v) throws Exception {
        Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        // The field is static, so it is set on null with no instance. Without this, a second click
        // before a frame is drawn would be dropped.
        f.setBoolean(null, true);
        v.performClick();
    }

    static <T extends Activity> T open(Class<T> cls, Intent i) {
        // The intent must name the expected class before an activity is built from it, so a wrong
        // screen fails here rather than later as a cast error or a missing view.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void lay(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Robolectric does no layout on its own. An exact 480-by-20000 measure and layout gives
        // lists of the sizes used here room to bind each row, so findViewHolderForAdapterPosition
        // finds holders far down the list.
        root.layout(0, 0, 480, 20000);
    }

    static RecyclerView.ViewHolder row(Activity a, int listId, int pos) {
        // The window is laid out again before each lookup, since a click or a rebind may have
        // changed the list. The result is null if the position is not bound.
        lay(a);
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(pos);
    }

    static RecyclerView.ViewHolder row(Activity a, int pos) {
        return row(a, LIST, pos);
    }

    static List<String> texts(Activity a, int listId, int textId) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount(); i++)
            t.add(((TextView) row(a, listId, i).itemView.findViewById(textId)).getText().toString());
        return t;
    }

    static List<Article> stored(String key) {
        // A key never written reads back as an empty list, so size and isEmpty checks hold before
        // the first write.
        return Paper.book().read(key, new ArrayList<Article>());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the article of a feed row and bookmarks it there. */
    Article readAndBookmark(int pos) throws Exception {
        lay(main);
        RecyclerView feed = StartTest.filledList(main.getWindow().getDecorView());
        ((ArticleViewHolder) feed.findViewHolderForAdapterPosition(pos)).mRootLayout.performClick();
        Intent intent = started(main);
        Article article = (Article) intent.getSerializableExtra("article");
        ViewArticleActivity view = open(ViewArticleActivity.class, intent);
        // Opening the article is what records it; the wait checks that it is now at the head of
        // the history.
        Server.waitFor(() -> !stored(HISTORY).isEmpty() && stored(HISTORY).get(0).getArticleId().equals(article.getArticleId()));
        // The button toggles the bookmark, so calling this on an article already bookmarked
        // removes its bookmark.
        tap(view.findViewById(R.id.button_bookmark));
        return article;
    }

    @Test
    public void historyAndBookmarksListNewestFirstAndOpenTheirArticles() throws Exception {
        start();
        Article a1 = readAndBookmark(1), a2 = readAndBookmark(2);
        // Articles 1 and 2 are read and bookmarked, then article 1 again. History becomes 1, 2,
        // with article 1 moved back to the top, and its bookmark is removed, leaving only article
        // 2's.
        readAndBookmark(1); // read again: back to the top; bookmarked again: the bookmark goes
        Server.waitFor(() -> stored(BOOKMARKS).size() == 1);

        SavedArticlesActivity history = open(SavedArticlesActivity.class, click(main, R.id.layout_tin_da_doc));
        assertEquals("Tin đã đọc", text(history, R.id.text_title));
        // The history lists the newest read first, which after the re-read puts a1 ahead of a2.
        assertEquals(List.of(a1.getTitle(), a2.getTitle()), texts(history, LIST, R.id.text_title));
        ((ArticleViewHolder) row(history, 1)).mRootLayout.performClick();
        Intent read = started(history);
        assertEquals(ViewArticleActivity.class.getName(), read.getComponent().getClassName());
        // Tapping the second history row opens a2, so the order shown matches the article opened.
        assertEquals(a2.getArticleId(), ((Article) read.getSerializableExtra("article")).getArticleId());

        SavedArticlesActivity bookmarks = open(SavedArticlesActivity.class, click(main, R.id.layout_tin_danh_dau));
        assertEquals(List.of(a2.getTitle()), texts(bookmarks, LIST, R.id.text_title));
        ((ArticleViewHolder) row(bookmarks, 0)).mDeleteButton.performClick();
        // The delete button removes the bookmark from the store; once the list is empty the empty
        // text shows.
        Server.waitFor(() -> stored(BOOKMARKS).isEmpty());
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.text_empty).getVisibility());
    }

    @Test
    public void historyKeepsTheHundredLatest() throws Exception {
        Server.start();
        List<Article> read = new ArrayList<>();
        // 101 reads, of x0 to x100, exceed the cap of 100, so x0, the oldest, is dropped.
        for (int i = 0; i <= 100; i++) {
            read.add(new Article());
            read.get(i).setArticleId("x" + i);
            read.get(i).setTitle("t" + i);
            DataManager.readArticle(read.get(i));
        }
        // Reading x50 again moves it to the front instead of adding a copy. The order becomes x50,
        // x100, x99 down to x51, then x49 down to x1, still 100 entries with x1 last.
        DataManager.readArticle(read.get(50));
        Server.waitFor(() -> stored(HISTORY).size() == 100 && stored(HISTORY).get(0).getArticleId().equals("x50"));
        assertEquals("x100", stored(HISTORY).get(1).getArticleId());
        assertEquals("x1", stored(HISTORY).get(99).getArticleId());
    }

    @Test
    public void themeAndImageSwitchesApplyAndAreKept() throws Exception {
        start();
        MyApplication app = (MyApplication) main.getApplication();
        main.findViewById(R.id.switch_theme).performClick();
        assertTrue(ThemeManager.IsDark);
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CaNhanFragment).findFirst().get().getView();
        // The switch changes the Personal page's background to the dark color at once, without a
        // restart.
        assertEquals(ContextCompat.getColor(main, R.color.background_dark), ((ColorDrawable) page.getBackground()).getColor());

        main.findViewById(R.id.switch_load_image).performClick();
        assertFalse(app.loadImageOn3G);
        ThemeManager.IsDark = false;
        // Both values are reset by hand before onCreate runs again, so the asserts prove they were
        // read back from storage and not left in memory.
        app.loadImageOn3G = true;
        app.onCreate(); // the next start reads both back
        assertTrue(ThemeManager.IsDark);
        assertFalse(app.loadImageOn3G);
    }

    @Test
    public void versionRowChecksForAnUpdate() throws Exception {
        start();
        // The version row shows the app's version. With the configured version not newer than
        // that, a click only shows a toast saying the app is up to date.
        assertEquals("1.0", text(main, R.id.text_version));
        click(main, R.id.layout_phien_ban);
        assertEquals("Bạn đang dùng phiên bản mới nhất", ShadowToast.getTextOfLatestToast());

        ((MyApplication) main.getApplication()).mAppConfig.getData().getUpdate().setAndroidVersion(2);
        click(main, R.id.layout_phien_ban);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Có bản cập nhật mới", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.brasaria.news", started(main).getDataString());
    }

    @Test
    public void appRowsOpenTheirPages() throws Exception {
        start();
        int[] rows = {R.id.layout_fanpage, R.id.layout_dieu_khoan_su_dung, R.id.layout_live_score};
        String[] pages = {"fanpage", "dieu-khoan-su-dung", "live-score"};
        // rows and pages are parallel arrays: each row must open WebViewActivity loading the page
        // path at the same index.
        for (int i = 0; i < rows.length; i++) {
            WebViewActivity web = open(WebViewActivity.class, click(main, rows[i]));
            assertEquals("http://www.newsapp.example/" + pages[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        assertEquals("market://details?id=com.brasaria.news", click(main, R.id.layout_binh_chon).getDataString());
        // The rate row opens the store page and also records rated_app in Paper.
        assertTrue(Paper.book().read("rated_app", false));
        Intent mail = click(main, R.id.layout_email_gop_y);
        // The feedback row starts an ACTION_SENDTO mail intent, not a screen of the app.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:gopy@newsapp.example", mail.getDataString());
    }

    /** Site names on the rows of the news feed now shown. */
    List<String> feedSites() {
        lay(main);
        RecyclerView feed = StartTest.filledList(main.getWindow().getDecorView());
        List<String> sites = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = feed.findViewHolderForAdapterPosition(i);
            // Only ArticleViewHolder rows add a name, so other row types, and positions left
            // unbound (null), are skipped.
            if (h instanceof ArticleViewHolder) sites.add(((ArticleViewHolder) h).mWebsiteText.getText().toString());
        }
        return sites;
    }

    static LabeledSwitch hide(Activity a, int pos) {
        // The LabeledSwitch of a hidden-sites row; a click on it toggles that site and shows a
        // toast.
        return row(a, pos).itemView.findViewById(R.id.switch_hide);
    }

    @Test
    public void hiddenSitesAreKeptFromAnEmptyStoreAndAllShownAgain() throws Exception {
        start();
        assertTrue(feedSites().contains("Tin Nhanh"));
        ExcludeWebsiteActivity ex = open(ExcludeWebsiteActivity.class, click(main, R.id.layout_bo_dau_bao));
        assertEquals(List.of("Tin Nhanh", "Đời Sống Mới", "Thể Thao 365", "Kinh Tế Số", "Công Nghệ Việt", "Sức Khỏe Plus"),
                texts(ex, LIST, R.id.text_name));
        // The delete-all button stays gone while no site is hidden.
        assertEquals(View.GONE, ex.findViewById(R.id.button_delete_all).getVisibility());
        hide(ex, 0).performClick();
        assertEquals("Đã ẩn tin từ Tin Nhanh", ShadowToast.getTextOfLatestToast());
        hide(ex, 1).performClick();
        // Site 0 is hidden, and site 1 is hidden and then shown again, so only site 0 (Tin Nhanh,
        // id 1) stays hidden.
        hide(ex, 1).performClick();
        assertEquals("Bỏ ẩn tin từ Đời Sống Mới", ShadowToast.getTextOfLatestToast());

        MyApplication app = (MyApplication) main.getApplication();
        app.onCreate(); // the next start reads the hidden set back
        // Rerunning onCreate reads the hidden set back as {1}. After a new start the feed has
        // rows, but none from Tin Nhanh.
        assertEquals(Set.of(1), app.mExcludeWebsiteId);
        start();
        assertFalse(feedSites().isEmpty());
        assertFalse(feedSites().contains("Tin Nhanh"));

        ex = open(ExcludeWebsiteActivity.class, click(main, R.id.layout_bo_dau_bao));
        // On the reopened screen the switch starts in the hidden position read from storage.
        hide(ex, 0).performClick(); // shown on: the click shows the site again
        assertEquals("Bỏ ẩn tin từ Tin Nhanh", ShadowToast.getTextOfLatestToast());
        // Hiding the site again gives delete-all something to clear.
        hide(ex, 0).performClick();
        click(ex, R.id.button_delete_all);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hiện tin ở tất cả đầu báo", shadowOf(dialog).getTitle().toString());
        // Confirming empties the in-memory set and deletes the Paper key itself, and the
        // delete-all button is gone again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(ex);
        assertTrue(app.mExcludeWebsiteId.isEmpty());
        assertFalse(Paper.book().contains("exclude_website"));
        assertEquals(View.GONE, ex.findViewById(R.id.button_delete_all).getVisibility());
        hide(ex, 0).performClick(); // shown off: the click hides the site
        assertEquals("Đã ẩn tin từ Tin Nhanh", ShadowToast.getTextOfLatestToast());
    }

    /** A long-press drag from one row to another, as DragRecyclerView's touch helper runs it. */
    static void drag(Activity a, int from, int to) throws Exception {
        RecyclerView list = a.findViewById(LIST);
        // ItemTouchHelper acts on touch events, which are not sent here. The helper's callback is
        // taken by reflection instead, and its drag steps are called directly.
        Field f = DragRecyclerView.class.getDeclaredField("mItemTouchHelper");
        f.setAccessible(true);
        Object helper = f.get(list);
        f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback cb = (ItemTouchHelper.Callback) f.get(helper);
        RecyclerView.ViewHolder held = row(a, from);
        assertTrue(cb.isLongPressDragEnabled());
        // The held row is first selected for dragging, as a long press would do.
        cb.onSelectedChanged(held, ItemTouchHelper.ACTION_STATE_DRAG);
        // Each onMove targets the next row and must return true to accept the move. From 0 to 2
        // the held row moves onto row 1, then row 2; from 5 to 4, onto row 4 only.
        for (int p = from, step = from < to ? 1 : -1; p != to; p += step) assertTrue(cb.onMove(list, held, row(a, p + step)));
        // clearView ends the drag, as releasing the finger would.
        cb.clearView(list, held);
    }

    List<String> newsTabs() {
        // The first child of the SmartTabLayout holds one TextView per tab, so this reads the tab
        // titles in the order shown.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpagertab)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        return tabs;
    }

    @Test
    public void categoriesDraggedAreKeptAppliedToTheNewsTabsAndReset() throws Exception {
        start();
        OrderCategoryActivity oc = open(OrderCategoryActivity.class, click(main, R.id.layout_sap_xep_category));
        // Opening the order screen shows a hint toast.
        assertEquals("Giữ & kéo để sắp xếp các đầu mục theo sở thích của bạn.", ShadowToast.getTextOfLatestToast());
        assertEquals(CATEGORIES, texts(oc, LIST, R.id.text_name));
        drag(oc, 0, 2);
        assertEquals(List.of("Kinh tế", "Thể thao", "Thời sự", "Giải trí", "Công nghệ", "Sức khỏe"), texts(oc, LIST, R.id.text_name));
        // Dragging Thời sự from first to third stores 4, 3, 1, 2, 6, 10, the ids of the names in
        // their new order, and confirms with a toast.
        assertEquals(List.of(4, 3, 1, 2, 6, 10), Paper.book().read("category_order"));
        assertEquals("Đã thay đổi thành công", ShadowToast.getTextOfLatestToast());

        tap(oc.findViewById(R.id.button_back));
        assertTrue(oc.isFinishing());
        // Going back finishes the screen. The tabs are checked after a pause and resume, which is
        // when the News tab applies a stored order; the personal tab keeps first place.
        mainController.pause().resume();
        assertEquals(List.of("Cá nhân", "Kinh tế", "Thể thao", "Thời sự", "Giải trí", "Công nghệ", "Sức khỏe"), newsTabs());

        oc = open(OrderCategoryActivity.class, click(main, R.id.layout_sap_xep_category));
        click(oc, R.id.button_default);
        assertEquals(CATEGORIES, texts(oc, LIST, R.id.text_name));
        // The default button restores the default order in both the list and storage.
        assertEquals(List.of(1, 4, 3, 2, 6, 10), Paper.book().read("category_order"));
        drag(oc, 5, 4); // the stored ids follow the list shown, also after a reset
        // Dragging the last row up one place then swaps 6 and 10 in the stored ids, so storage
        // follows the list after a reset too.
        assertEquals(List.of(1, 4, 3, 2, 10, 6), Paper.book().read("category_order"));
    }

    @Test
    public void pushedArticlesOpenTheArticleOrItsSite() throws Exception {
        start();
        PushArticleActivity push = open(PushArticleActivity.class, click(main, R.id.layout_tin_da_push));
        // The pushed-articles list fills from the server after the screen opens, hence the wait
        // for rows.
        Server.waitFor(() -> ((RecyclerView) push.findViewById(LIST)).getAdapter().getItemCount() > 0);
        List<String> titles = texts(push, LIST, R.id.text_title);
        assertEquals(9, titles.size());
        assertEquals("Hà Nội mở thêm ba tuyến xe buýt điện nối các khu đô thị mới", titles.get(0));
        ArticleViewHolder first = (ArticleViewHolder) row(push, 0);
        first.mRootLayout.performClick();
        Intent read = started(push);
        assertEquals(ViewArticleActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(titles.get(0), ((Article) read.getSerializableExtra("article")).getTitle());
        // The site label shows the article's site name, and a click on it opens that site's
        // screen.
        assertEquals("Tin Nhanh", first.mWebsiteText.getText().toString());
        first.mWebsiteText.performClick();
        Intent site = started(push);
        assertEquals(NewsByWebsiteActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("Tin Nhanh", ((Website) site.getSerializableExtra("website")).getName());

        // The row bound again once the site is not in the website map shows and opens no site.
        DataLoader.getWebsiteMap().remove(((Website) site.getSerializableExtra("website")).getId());
        ((RecyclerView) push.findViewById(LIST)).getAdapter().bindViewHolder(first, 0);
        // With the site's id gone from DataLoader's website map, rebinding row 0 leaves the label
        // empty, and a click starts nothing, so started returns null.
        assertEquals("", first.mWebsiteText.getText().toString());
        first.mWebsiteText.performClick();
        assertNull(started(push));
    }

    @Test
    public void personalCategoriesNeedOneAndAreReadByThePersonalFeed() throws Exception {
        start();
        // No screen of the app starts it (../shared/map/jobs.md J96): launched on its own.
        // Recreated as on a rotation: still one chooser.
        SelectPersonalCategoryActivity sel = Robolectric.buildActivity(SelectPersonalCategoryActivity.class).setup().recreate().get();
        // recreate() destroys and rebuilds the activity as a rotation does. A single
        // FragmentSelectePersonalCategory afterwards shows that the chooser is not added a second
        // time.
        assertEquals(1, sel.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentSelectePersonalCategory).count());
        started(sel);
        assertEquals(CATEGORIES, texts(sel, R.id.list_pc, R.id.text_name));
        sel.findViewById(R.id.button_save).performClick();
        // Saving with no category chosen is refused with a toast: no key is written and the screen
        // stays open.
        assertEquals("Bạn phải chọn ít nhất 1 chuyên mục", ShadowToast.getTextOfLatestToast());
        assertFalse(Paper.book().contains("key_personal_category"));
        assertFalse(sel.isFinishing());

        row(sel, R.id.list_pc, 1).itemView.performClick();
        row(sel, R.id.list_pc, 2).itemView.performClick();
        sel.findViewById(R.id.button_save).performClick();
        // Rows 1 and 2 are Kinh tế and Thể thao, ids 4 and 3. They are stored as a set, and saving
        // closes the screen.
        assertEquals(Set.of(4, 3), Paper.book().read("key_personal_category"));
        assertTrue(sel.isFinishing());

        PersonalNewsFragment feed = PersonalNewsFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // Added straight into the activity's content view, the personal feed finds categories
        // already stored, so its chooser container is gone and its list fills from the server.
        assertEquals(View.GONE, feed.getView().findViewById(R.id.container_pc).getVisibility());
        Server.waitFor(() -> StartTest.filledList(feed.getView()) != null);
    }
}
