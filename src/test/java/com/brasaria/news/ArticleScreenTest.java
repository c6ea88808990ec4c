/*
 * Drives `ViewArticleActivity` under Robolectric against the local test `Server`, and also holds
 * the helpers that the other article tests import statically. `ready()` brings the app to its
 * started state, `article()` fetches a list article by title prefix, `viewIntent()` captures the
 * intent `Util.viewArticle` starts, `open()` builds the screen and waits until its rows are
 * loaded, and `row`/`rowOfType` scroll a position into view. The tests check how the HTML content
 * is split into typed rows, the related list, pull-to-refresh, an article the server does not
 * know, the read counters timed on the main looper, and the way back from a notification.
 */
package com.brasaria.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.ImageInArticle;
import com.brasaria.news.model.ReadLog;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The article screen (ViewArticleActivity): opening, rendering, related list, reading counters. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {
    /**
     * Title prefixes of three server articles; `article()` matches them with `startsWith`, so the
     * full titles need not be spelled out.
     */
    static final String RAIN = "Mưa lớn kéo dài", AIRPORT = "Sân bay quốc tế", BUS = "Hà Nội mở thêm";

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** The app's state after its start: websites loaded (as SplashActivity does), both configs in. */
    static void ready() throws Exception {
        // Every test that reads the configs needs all three parts of this condition: a non-empty
        // website map, the ad config's popup order and the app config's system ads.
        Server.start();
        DataLoader.loadAllWebsites(app());
        Server.waitFor(() -> DataLoader.getWebsiteMap().size() > 0
                && app().mAdConfig.getOrderShow().getPopup() != null && app().mAppConfig.getData().getSystemAds() != null);
    }

    /** The list article (no content) whose title starts so, as the news tab gets it. */
    static Article article(String title) throws Exception {
        // A one-slot array lets the callback store its result for the polling lambda below.
        final Article[] found = new Article[1];
        DataLoader.loadArticlesByWebsiteAndCategory(666666, 1, 60, -1, false, data -> {
            // The loop keeps overwriting, so when several titles share the prefix, the last match
            // in the list wins.
            for (Article a : data.getData().getArticles()) if (a.getTitle().startsWith(title)) found[0] = a;
        });
        Server.waitFor(() -> found[0] != null);
        return found[0];
    }

    /** Util.viewArticle's intent, as a row sends it. */
    static Intent viewIntent(Article article) {
        // A throwaway plain activity stands in for the list screen; its shadow records the started
        // intent, which is returned instead of being launched.
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        Util.viewArticle(row, article, false, null, -1);
        return shadowOf(row).getNextStartedActivity();
    }

    static ViewArticleActivity open(Intent intent) throws Exception {
        ViewArticleActivity a = Robolectric.buildActivity(ViewArticleActivity.class, intent).setup().get();
        // Content is loaded after setup, so this polls until there are more than 5 rows and the
        // last one is type 5, the related footer; a screen whose content never arrives never meets
        // this condition.
        Server.waitFor(() -> types(a).size() > 5 && types(a).get(types(a).size() - 1) == 5);
        return a;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    static List<Integer> types(Activity a) {
        RecyclerView.Adapter<?> adapter = list(a).getAdapter();
        List<Integer> types = new ArrayList<>();
        // The adapter's view types in row order; tests compare this whole list to spell out how
        // the content was split.
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        return types;
    }

    /** The row at a position, scrolled into view. */
    static View row(Activity a, int position) throws Exception {
        RecyclerView rv = list(a);
        // `RecyclerView` only creates view holders for laid-out positions, so
        // `findViewHolderForAdapterPosition` returns null until the scroll has taken effect.
        rv.scrollToPosition(position);
        Server.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static View rowOfType(Activity a, int type) throws Exception {
        // Uses the first row of the given type, found with `indexOf` over `types(a)`.
        return row(a, types(a).indexOf(type));
    }

    static String texts(View view) {
        List<String> texts = new ArrayList<>();
        // `StartTest.collectTexts` gathers the texts under the view and they are joined with " /
        // ", so a single string assertion also checks their order.
        StartTest.collectTexts(view, texts);
        return String.join(" / ", texts);
    }

    @Test
    public void rowOpensTheArticleWithHeaderContentFooterAndRelated() throws Exception {
        // Goes the user's way: from the launch intent through `SplashActivity` and
        // `MainActivity`'s news list to a row click, not through `viewIntent`.
        Server.start();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        Server.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        View root = main.getWindow().getDecorView();
        Server.waitFor(() -> StartTest.filledList(root) != null);
        RecyclerView news = StartTest.filledList(root);
        View rain = null;
        // Picks the visible news row whose texts start with the `RAIN` title; if none is laid out,
        // `rain` stays null and the click throws.
        for (int i = 0; i < news.getChildCount(); i++) if (texts(news.getChildAt(i)).startsWith(RAIN)) rain = news.getChildAt(i);
        rain.findViewById(R.id.layout_root).performClick();
        ViewArticleActivity a = open(shadowOf(main).getNextStartedActivity());

        // Row 0 is the header: title, site name, relative time and the summary.
        String header = texts(row(a, 0));
        assertTrue(header, header.startsWith(RAIN) && header.contains("Đời Sống Mới")
                && header.contains(" phút trước") && header.endsWith("giao thông ùn tắc đến tối muộn."));
        // p, video, its caption, p, img, caption, b, p, table, p, img, caption, i, p; menu, related
        assertEquals(Arrays.asList(666666, 1, 0, 3, 1, 2, 3, 0, 1, 6, 1, 2, 3, 0, 1, 69, 5), types(a));
        View video = row(a, 2);
        assertEquals(View.VISIBLE, video.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.image_play).getVisibility());
        // Row 3 is the caption that follows the video; it begins "Video: " and then the title.
        assertTrue(texts(row(a, 3)).startsWith("Video: " + RAIN));
        assertEquals("Người dân được hưởng lợi trực tiếp", texts(row(a, 7)));
        assertEquals("Một số con số đáng chú ý Hạng mục | Năm trước | Năm nay Số điểm triển khai | 12 | 20 "
                + "Lượt người hưởng lợi | 45.000 | 80.000 Kinh phí (tỷ đồng) | 35 | 52", texts(row(a, 9)));
        assertEquals(View.VISIBLE, row(a, 11).findViewById(R.id.image).getVisibility());
        assertEquals("Xem bài báo gốc / Chia sẻ / Bài viết này có hữu ích với bạn không? / Có / Không",
                texts(row(a, 15)));

        // Related: the other videos of the same video category, newest below this one first.
        View footer = row(a, 16);
        // The related list's first item is the `AIRPORT` article, the next video of the same
        // category.
        assertTrue(texts(footer), texts(footer).startsWith("Tin Video khác / " + AIRPORT));
        RecyclerView related = footer.findViewById(R.id.relativeNews);
        related.getChildAt(0).findViewById(R.id.layout_root).performClick();
        Intent relatedIntent = shadowOf(a).getNextStartedActivity();
        assertTrue(((Article) relatedIntent.getSerializableExtra("article")).getTitle().startsWith(AIRPORT));
        // Opening a related article sets `from_relative` on the new intent.
        assertTrue(relatedIntent.getBooleanExtra("from_relative", false));
    }

    @Test
    public void htmlSplitsIntoRowsWithCaptionsAndTheImagesList() throws Exception {
        ready();
        Article article = new Article();
        article.setArticleId("1:1:rules");
        // Each tag rule is exercised once in this string, so the expected types below pair
        // one-to-one with the steps in the comment above them.
        article.setContent("<p>Một</p><p> </p><em>Nghiêng</em>"
                + "<div><p>Chữ bị bỏ</p><img src='http://media.newsapp.example/img/x-1.png'></div><em>Chú thích</em>"
                + "<div><video id='other' db24h_src='http://media.newsapp.example/video/x.mp4'></video></div>"
                + "<div><video id='db247_vid_1' db24h_src='http://media.newsapp.example/video/x.mp4'></video></div>"
                + "<strong>Đậm</strong><tn>Bảng</tn><h2>Mục</h2><img src='http://media.newsapp.example/img/x-2.png'>");
        ViewArticleActivity a = open(viewIntent(article));
        // p, (blank p dropped), em after text = an i row, div+img = img, caption, (video without the
        // db247 id dropped), video, strong, tn, h2 shown as text; menu, related footer
        assertEquals(Arrays.asList(666666, 1, 0, 2, 3, 0, 0, 6, 0, 2, 69, 5), types(a));
        assertEquals("Nghiêng", texts(row(a, 2)));
        assertEquals("Chú thích", texts(row(a, 4)));
        assertEquals("Bảng", texts(row(a, 7)));
        assertEquals("Mục", texts(row(a, 8)));
        row(a, 3).findViewById(R.id.image).performClick();
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals("http://media.newsapp.example/img/x-1.png", image.getStringExtra("url"));
        // The image screen gets the article with the image list built from the content: the
        // caption after the first img becomes its text, and the second img has no caption, so its
        // text is null.
        List<ImageInArticle> images = ((Article) image.getSerializableExtra("article")).getListimage();
        assertEquals(2, images.size());
        assertEquals("Chú thích", images.get(0).getText());
        assertEquals("http://media.newsapp.example/img/x-2.png", images.get(1).getUrl());
        assertNull(images.get(1).getText());
    }

    @Test
    public void anArticleTheServerDoesNotKnowKeepsThePlaceholder() throws Exception {
        ready();
        Article article = new Article();
        article.setArticleId("1:1:00000000000000000000000000000000");
        // Built directly, not through `open()`, because this screen stays at 4 rows and never
        // meets `open()`'s condition.
        ViewArticleActivity a = Robolectric.buildActivity(ViewArticleActivity.class, viewIntent(article)).setup().get();
        int[] n = {0};
        // A bounded wait of 21 evaluations, long enough for an answer to arrive, after which only
        // the loading placeholder row is still shown.
        Server.waitFor(() -> ++n[0] > 20);
        assertEquals(Arrays.asList(666666, 1, 69, 5), types(a));
        assertEquals("Đang tải dữ liệu bài báo...", texts(row(a, 1)));
        // An article without content is not added to the app's article cache, and the screen stays
        // open rather than finishing.
        assertFalse(app().mCacheArticles.containsKey(article.getArticleId()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void readingCountsTheCategoryAtOnceTheSiteAfter3sAndTheReadAfterTheReadTime() throws Exception {
        ready();
        Article bus = article(BUS);
        // The key for website 1 and category 1, the `BUS` article's site and category.
        ReadLog siteAndCategory = new ReadLog(1, 1);
        ViewArticleActivity a = open(viewIntent(bus));
        SharedPreferences options = a.getSharedPreferences(a.getPackageName(), Context.MODE_PRIVATE);
        // The category count goes up as soon as the screen opens, while the site-and-category
        // count is still absent.
        assertEquals(1, (int) app().mMostVisitedCategory.get(1));
        assertFalse(app().mMostVisitedWebsiteAndCategory.containsKey(siteAndCategory));
        Server.waitFor(() -> bus.getArticleId().equals(Paper.book()
                .read(DataManager.KEY_HISTORY_ARTICLES, new ArrayList<Article>()).get(0).getArticleId()));

        // Moves the main looper's clock forward 3 seconds, which runs the delayed
        // site-and-category count; no read has been counted yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, (int) app().mMostVisitedWebsiteAndCategory.get(siteAndCategory));
        Server.waitFor(() -> Integer.valueOf(1).equals(Paper.book()
                .read("key_most_visited_web_and_category", new HashMap<ReadLog, Integer>()).get(siteAndCategory)));
        assertEquals(0, options.getInt("read_articles", 0));

        // With a read time of 10 s, the further 8 s (3 + 8 = 11 s in all) passes it, so one read
        // is counted and 10 seconds are added to the total.
        assertEquals(10, app().mAppConfig.getTimeRead());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, options.getInt("read_articles", 0));
        assertEquals(10, options.getInt("total_read_time", 0));
        // Back adds the wall-clock seconds read after the read time: about 2 s of real sleep, so
        // 10 + 2 = 12, with a tolerance of 1.
        Thread.sleep(2100); // back adds the wall-clock seconds read after the read time
        a.findViewById(R.id.button_back).performClick();
        assertTrue(a.isFinishing());
        // Opened from a list, back only finishes the screen and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(12, options.getInt("total_read_time", 0), 1);
    }

    @Test
    public void pullToRefreshLoadsTheArticleAgain() throws Exception {
        ready();
        ViewArticleActivity a = open(viewIntent(article(BUS)));
        SwipeRefreshLayout refresh = a.findViewById(R.id.swiperefresh);
        RecyclerView.Adapter<?> before = list(a).getAdapter();
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        Server.waitFor(() -> !refresh.isRefreshing());
        // A reload gives the list a new adapter instead of refilling the old one.
        assertNotSame(before, list(a).getAdapter());
        assertEquals(Arrays.asList(666666, 1, 1, 2, 3, 0, 1, 6, 1, 2, 3, 0, 1, 69, 5), types(a));
        // The related list is loaded again: 10 articles and the sponsored items at positions 2 and 4.
        RecyclerView related = rowOfType(a, 5).findViewById(R.id.relativeNews);
        // Twelve items: 10 related articles plus 2 sponsored items of type 7.
        Server.waitFor(() -> related.getAdapter().getItemCount() == 12);
        assertEquals(7, related.getAdapter().getItemViewType(2));
        assertEquals(7, related.getAdapter().getItemViewType(4));
    }

    @Test
    public void aPushOrLinkBringsOnlyTheIdThenTheScreenLoadsCountsAndGoesBackToMain() throws Exception {
        ready();
        String id = article(BUS).getArticleId();
        Article pushed = new Article(); // what SplashActivity passes for a push or a deep link
        pushed.setArticleId(id);
        // `from_notification` changes what back does later: it goes to the main screen.
        ViewArticleActivity a = open(viewIntent(pushed).putExtra("from_notification", true));
        assertTrue(texts(row(a, 0)).startsWith(BUS));
        // Even when opened with only an id, the loaded article's category is counted once:
        // category 1, count 1.
        assertEquals(Map.of(1, 1), app().mMostVisitedCategory);
        Server.waitFor(() -> id.equals(Paper.book()
                .read(DataManager.KEY_HISTORY_ARTICLES, new ArrayList<Article>()).get(0).getArticleId()));

        a.findViewById(R.id.button_back).performClick(); // from a notification: to the main screen
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The main screen intent carries exactly `CLEAR_TOP` and `SINGLE_TOP`, so an existing main
        // screen is reused.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(a.isFinishing());
    }
}
