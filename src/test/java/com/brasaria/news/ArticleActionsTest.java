/*
 * Exercises the article screen's action buttons under Robolectric against the local test `Server`:
 * each test calls `ready()`, fetches a list article and opens `ViewArticleActivity` through the
 * helpers imported from `ArticleScreenTest` (`article`, `viewIntent`, `open`, `row`, `rowOfType`),
 * then clicks a control and checks what it left behind, whether an icon, a toast, a `Paper` value
 * or a started intent. The small helpers here read those results back: a button's drawable
 * resource, the next intent the activity started, the first paragraph's text size, and the number
 * of like log lines. Stored state is checked by polling with `Server.waitFor` rather than right
 * after the click.
 */
package com.brasaria.news;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.Util;
import com.github.angads25.toggle.LabeledSwitch;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;

import static com.brasaria.news.ArticleScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The article screen's actions: bookmark, reading options, share, like, original, site, home. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest {

    /**
     * Compares icons by the `R.drawable` id the button's current drawable was created from, so an
     * assertion needs no bitmap comparison.
     */
    static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the next intent from the shadow's queue of started activities; each call consumes one,
     * so a second call returns the following intent or null.
     */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Row 1 is the first paragraph row of the opened article, so its text view's size shows the
     * font size chosen in the reading options.
     */
    static float textSize(Activity a) throws Exception {
        return ((TextView) row(a, 1).findViewById(R.id.text)).getTextSize();
    }

    /**
     * Opens the same article twice: the second screen must show the checked icon without a click,
     * which proves the bookmark was stored and read back rather than only drawn.
     */
    @Test
    public void bookmarkIsStoredReadBackAndToggledOff() throws Exception {
        ready();
        Article bus = article(BUS);
        ImageButton button = open(viewIntent(bus)).findViewById(R.id.button_bookmark);
        assertEquals(R.drawable.icon_bookmark, icon(button));
        button.performClick();
        assertEquals(R.drawable.icon_bookmark_checked, icon(button));
        assertEquals("Đã thêm vào tin đánh dấu", ShadowToast.getTextOfLatestToast());
        // The icon and toast change on the click itself, but the stored bookmark is polled through
        // `DataManager` until it appears.
        Server.waitFor(() -> DataManager.isArticleBookmarked(bus));

        ImageButton again = open(viewIntent(bus)).findViewById(R.id.button_bookmark);
        assertEquals(R.drawable.icon_bookmark_checked, icon(again));
        again.performClick();
        assertEquals(R.drawable.icon_bookmark, icon(again));
        assertEquals("Đã bỏ khỏi tin đánh dấu", ShadowToast.getTextOfLatestToast());
        Server.waitFor(() -> !DataManager.isArticleBookmarked(bus));
    }

    @Test
    public void readingOptionsSetFontSizeBrightnessAndTheme() throws Exception {
        ready();
        ViewArticleActivity a = open(viewIntent(article(BUS)));
        // Small sets 17; pressing large twice from there ends at 19, and that same value is what
        // `key_text_size` holds afterwards.
        a.findViewById(R.id.button_font_size).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.button_small_size).performClick();
        assertEquals(17f, textSize(a), 0);
        popup.findViewById(R.id.button_large_size).performClick();
        popup.findViewById(R.id.button_large_size).performClick();
        assertEquals(19f, textSize(a), 0);
        assertEquals(19f, Paper.book().read("key_text_size", 0f), 0);

        ((SeekBar) popup.findViewById(R.id.seekbar_brightness)).setProgress(30);
        // Progress 30 becomes a window brightness of 0.3, that is progress divided by 100, while
        // the raw 30 is stored under `key_brightness`.
        assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(30, (int) Paper.book().read("key_brightness", -1));

        LabeledSwitch theme = popup.findViewById(R.id.switch_theme);
        // Turning the theme switch on stores `theme` = true and recolours the body paragraph to
        // `text_title_dark` on the open screen.
        theme.performClick();
        assertTrue(Paper.book().read("theme", false));
        int color = ContextCompat.getColor(a, R.color.text_title_dark);
        assertEquals(color, ((TextView) row(a, 1).findViewById(R.id.text)).getCurrentTextColor());
    }

    @Test
    public void shareCopiesTheLinkOrSendsIt() throws Exception {
        ready();
        Article bus = article(BUS);
        ViewArticleActivity a = open(viewIntent(bus));
        // Pins the form of the article link first, so the clipboard and chooser checks below
        // compare against a known URL.
        assertTrue(bus.getDocbaourl().matches("http://news\\.brasaria\\.example/ha-noi-mo-them-.*-19-7"));
        // Type 69 is the menu row under the content, which holds the share, original-article and
        // usefulness controls.
        View share = rowOfType(a, 69).findViewById(R.id.button_share);
        share.performClick();
        clickSheetRow("Sao chép link bài báo");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bus.getDocbaourl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Đã sao chép link bài báo", ShadowToast.getTextOfLatestToast());

        share.performClick();
        // The second sheet row wraps the link in a chooser; its `EXTRA_INTENT` carries the link as
        // `EXTRA_TEXT`.
        clickSheetRow("Chia sẻ hệ thống");
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(bus.getDocbaourl(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Finds every view in the latest dialog whose text matches the title and clicks the parent of
     * the first match, the row around the label; with no match, `get(0)` throws
     * `IndexOutOfBoundsException`.
     */
    static void clickSheetRow(String title) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    /** The likes the server answered with code 200 (DataLoader.likeArticle logs each). */
    static long likes() {
        // `ShadowLog` keeps all lines logged during the test, so this count includes every like
        // logged since the test began, not only the most recent click.
        return ShadowLog.getLogsForTag("ffff").stream().filter(l -> l.msg.startsWith("like article")).count();
    }

    @Test
    public void usefulYesSendsOneLikeAndIsNotAskedAgain() throws Exception {
        ready();
        Article bus = article(BUS);
        View menu = rowOfType(open(viewIntent(bus)), 69);
        // Answering yes swaps the question for a thanks label and hides the yes/no buttons at
        // once, before the server replies.
        menu.findViewById(R.id.button_answer_yes).performClick();
        assertEquals("Cảm ơn bạn đã góp ý!", ((TextView) menu.findViewById(R.id.text_label_co_huu_ich)).getText());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.layout_answer).getVisibility());
        Server.waitFor(() -> likes() == 1);
        // The liked id is kept in `key_liked_articles`; that set is what lets a reopened screen
        // skip the question.
        assertTrue(Paper.book().read("key_liked_articles", new HashSet<String>()).contains(bus.getArticleId()));

        View again = rowOfType(open(viewIntent(bus)), 69);
        assertEquals("Cảm ơn bạn đã góp ý!", ((TextView) again.findViewById(R.id.text_label_co_huu_ich)).getText());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.layout_answer).getVisibility());
        again.findViewById(R.id.button_answer_yes).performClick();
        // A bounded wait: the condition turns true on its eleventh evaluation, giving a second
        // like time to be logged before the count is checked to still be 1.
        int[] n = {0};
        Server.waitFor(() -> ++n[0] > 10);
        assertEquals(1, likes());
    }

    @Test
    public void originalArticleSiteAndHomeOpenTheirScreens() throws Exception {
        ready();
        Article bus = article(BUS);
        ViewArticleActivity a = open(viewIntent(bus));
        // The original-article button opens `WebViewActivity` with the article's source URL, not
        // its `docbaourl` share link.
        rowOfType(a, 69).findViewById(R.id.button_xem_bai_bao_goc).performClick();
        Intent web = started(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(bus.getUrl(), web.getStringExtra("url"));

        View header = row(a, 0);
        header.findViewById(R.id.image_website_icon).performClick();
        Intent site = started(a);
        assertEquals(NewsByWebsiteActivity.class.getName(), site.getComponent().getClassName());
        // The site icon and the site name both open `NewsByWebsiteActivity`; the website passed is
        // the article's own site, id 1.
        assertEquals(1, ((Website) site.getSerializableExtra("website")).getId().intValue());
        header.findViewById(R.id.text_website).performClick();
        assertEquals(NewsByWebsiteActivity.class.getName(), started(a).getComponent().getClassName());

        // Type 5 is the related-news footer; its home link starts `MainActivity` and finishes the
        // article screen.
        rowOfType(a, 5).findViewById(R.id.text_ve_trang_chu).performClick();
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Opened from that site's own list, the site's name goes back to it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing website 1 as the caller marks the screen as opened from that site's list, so the
        // site name finishes the screen instead of starting a new site screen.
        Util.viewArticle(list, bus, false, DataLoader.getWebsiteMap().get(1), -1);
        ViewArticleActivity fromSite = open(started(list));
        row(fromSite, 0).findViewById(R.id.text_website).performClick();
        assertTrue(fromSite.isFinishing());
        // Nothing was started, so going back returns to the site list that is already open.
        assertNull(started(fromSite));
    }
}
