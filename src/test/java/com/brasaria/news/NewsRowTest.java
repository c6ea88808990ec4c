/*
 * Drives one row of a category feed in MainActivity through each action it offers, using the
 * helpers of NewsFeedTest imported statically. The test first seeds two read counts so that the
 * personal page has rows too. It then taps the first row of the second page and its site label,
 * and uses its more sheet to bookmark, unbookmark, open the share sheet and hide the site. Started
 * screens are read from the ShadowActivity queue, toasts from ShadowToast, and stored choices from
 * Paper. Hiding the site is done last because it takes away the row that the earlier steps click.
 */
package com.brasaria.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brasaria.news.model.Article;
import com.brasaria.news.model.ReadLog;
import com.brasaria.news.model.Website;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.paperdb.Paper;

import static com.brasaria.news.NewsFeedTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A row of the combined feed (J38-J41): open, its site, and the more sheet. */
@RunWith(RobolectricTestRunner.class)
public class NewsRowTest {

    @Test
    public void rowOpensArticleAndSiteAndItsSheetBookmarksSharesAndHidesTheSiteFromEveryFeed() throws Exception {
        Server.start();
        // Two reads, of category 1 at sites 1 and 2, give the personal page (page 0) pairs to
        // rank, so feed(pager, 0) finds rows instead of waiting on an empty list.
        app().mMostVisitedWebsiteAndCategory.put(new ReadLog(1, 1), 1);
        app().mMostVisitedWebsiteAndCategory.put(new ReadLog(2, 1), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity screen = shadowOf(main);
        ViewPager pager = pager(main);
        // Pages 0, 1 and 2 are the personal page and the first two category tabs. Each feed call
        // waits until its list has rows, so all three are open when the site is hidden.
        RecyclerView mine = feed(pager, 0), news = feed(pager, 1), economy = feed(pager, 2);
        // findViewHolderForAdapterPosition returns null until the list has bound that position, so
        // the wait repeats until row 0 has a holder.
        Server.waitFor(() -> news.findViewHolderForAdapterPosition(0) != null);
        // This one view is used for each later click; its article is Tin Nhanh's.
        View row = news.findViewHolderForAdapterPosition(0).itemView;

        row.performClick();
        // The article intent carries the article, the feed's website (id 666666) and event extras;
        // the defaults passed (true, 0) make a missing extra fail the asserts.
        Intent open = screen.getNextStartedActivity();
        assertEquals(ViewArticleActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(((Article) open.getSerializableExtra("article")).getTitle().startsWith("Hà Nội mở thêm ba tuyến"));
        assertEquals(666666, ((Website) open.getSerializableExtra("from_website")).getId().intValue());
        assertFalse(open.getBooleanExtra("from_event", true));
        assertEquals(-1, open.getIntExtra("event_id", 0));

        // The site label opens NewsByWebsiteActivity for the row's own site, not for the tab's
        // website.
        row.findViewById(R.id.text_website).performClick();
        Intent site = screen.getNextStartedActivity();
        assertEquals(NewsByWebsiteActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("Tin Nhanh", ((Website) site.getSerializableExtra("website")).getName());

        View more = row.findViewById(R.id.button_more);
        more.performClick();
        // sheet() collects the visible texts of the latest dialog's window in order, so this list
        // is the whole sheet: bookmark, hide this site, share.
        assertEquals(asList("Đánh dấu đọc sau", "Ẩn tin từ Tin Nhanh", "Chia sẻ"), sheet());
        // pick clicks the parent of the first view with that text, i.e. the whole sheet item, not
        // just its label.
        pick("Đánh dấu đọc sau");
        assertEquals("Đã thêm vào tin đánh dấu", ShadowToast.getTextOfLatestToast());
        // The bookmark store is polled rather than read once right after the toast.
        Server.waitFor(() -> bookmarks() == 1);
        more.performClick();
        // With the article bookmarked, the same sheet item now carries the unbookmark label, so
        // the sheet's text follows the stored state.
        pick("Bỏ đánh dấu");
        assertEquals("Đã bỏ khỏi tin đánh dấu", ShadowToast.getTextOfLatestToast());
        Server.waitFor(() -> bookmarks() == 0);
        more.performClick();
        // Choosing share opens a second sheet of two items; nothing is picked from it.
        pick("Chia sẻ");
        assertEquals(asList("Sao chép link bài báo", "Chia sẻ hệ thống"), sheet());

        // Hiding the site: every open feed drops its rows at once, and the choice is stored.
        assertTrue(rows(mine).toString().contains("Tin Nhanh") && rows(economy).toString().contains("Tin Nhanh"));
        more.performClick();
        pick("Ẩn tin từ Tin Nhanh");
        assertEquals("Đã ẩn tin từ Tin Nhanh", ShadowToast.getTextOfLatestToast());
        // The hidden ids are stored as a set, so the expected value is a HashSet holding 1.
        assertEquals(new HashSet<>(asList(1)), Paper.book().read("exclude_website"));
        // All three feeds are checked together, and the news feed must again have the sponsored
        // row at position 3, so the wait ends only once every list has been rebuilt without the
        // site.
        Server.waitFor(() -> !(rows(news) + "" + rows(economy) + rows(mine)).contains("Tin Nhanh")
                && text(news, 3).contains("Ship Xanh"));

        // A sponsored row opens its page.
        news.scrollToPosition(3);
        // scrollToPosition only requests a layout; the holder exists once that layout has run,
        // hence the wait.
        Server.waitFor(() -> news.findViewHolderForAdapterPosition(3) != null);
        news.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent ad = screen.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        // A sponsored row opens WebViewActivity with its landing page in the url extra, not
        // ViewArticleActivity.
        assertEquals("http://ads.newsapp.example/landing/ship-xanh.html", ad.getStringExtra("url"));
    }

    private static int bookmarks() {
        // Reading with an empty default makes a never-written key count as zero bookmarks.
        return Paper.book().read("bookmark_articles", new ArrayList<>()).size();
    }
}
