/*
 * Checks the two trending carousels on the event page's second tab, the cards in them, and the
 * full-list screen their last card opens. The test reaches that tab through EventPageTest's
 * helpers. It waits until each carousel holds 20 articles plus a trailing read-more card, and
 * records the first two titles of each. Card and site-name taps are checked through the intents
 * they start. Then readMore follows the last card into FullTrendingArticlesActivity, whose list
 * must begin with the same two titles. The most-liked list is paged to 40, refreshed back to 20,
 * and refreshed once with the server down to show that paging still works afterwards.
 */
package com.brasaria.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brasaria.news.adapter.ViewPagerAdapter;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J99–J101: the trending carousels, their cards, and the full lists their "read more" opens. */
@RunWith(RobolectricTestRunner.class)
public class EventTrendingTest {

    /**
     * The card must already be laid out; callers wait for findViewByPosition to be non-null first,
     * or this throws a NullPointerException.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.text_title)).getText().toString();
    }

    /** Taps the carousel's last card, "read more", and opens what it starts. */
    private static FullTrendingArticlesActivity readMore(MainActivity main, RecyclerView carousel, int type) throws Exception {
        // Position 20 is the 21st item: the read-more card after the 20 articles.
        carousel.scrollToPosition(20);
        Server.waitFor(() -> carousel.getLayoutManager().findViewByPosition(20) != null);
        carousel.getLayoutManager().findViewByPosition(20).performClick();
        // Robolectric does not launch the started screen, so the intent is taken from the shadow
        // and the activity is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullTrendingArticlesActivity.class.getName(), intent.getComponent().getClassName());
        // The two calls below pass 0 for most read and 1 for most liked; the default of -1 makes a
        // missing extra fail.
        assertEquals(type, intent.getIntExtra("trending_type", -1));
        FullTrendingArticlesActivity full = Robolectric.buildActivity(FullTrendingArticlesActivity.class, intent).setup().get();
        RecyclerView list = full.findViewById(android.R.id.list);
        // Waiting on position 1 as well as the count means the first two cards are bound before
        // their titles are read.
        Server.waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getLayoutManager().findViewByPosition(1) != null);
        return full;
    }

    @Test
    public void carouselsCardsAndReadMoreLists() throws Exception {
        MainActivity main = EventPageTest.eventMode(true);
        ViewPager page = EventPageTest.eventPage(main);
        page.setCurrentItem(1);
        // Page 1 is the trending tab; its view is taken from the adapter's fragment, so both
        // carousel lookups stay inside that page.
        View trending = ((ViewPagerAdapter) page.getAdapter()).getItem(1).getView();
        RecyclerView read = trending.findViewById(R.id.view_most_read), like = trending.findViewById(R.id.view_most_like);
        // 20 articles each and the "read more" card.
        Server.waitFor(() -> read.getAdapter().getItemCount() == 21 && like.getAdapter().getItemCount() == 21
                && like.getLayoutManager().findViewByPosition(1) != null && read.getLayoutManager().findViewByPosition(1) != null);
        // The titles are captured now because the full lists opened later must start with the same
        // two.
        String[] reads = {title(read, 0), title(read, 1)}, likes = {title(like, 0), title(like, 1)};

        // J100: a card opens its article, its site name the site's page.
        read.getLayoutManager().findViewByPosition(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the site-name tap below is read
        // as the next one.
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(reads[0], ((Article) article.getSerializableExtra("article")).getTitle());
        TextView site = read.getLayoutManager().findViewByPosition(0).findViewById(R.id.text_website);
        site.performClick();
        Intent byWebsite = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsByWebsiteActivity.class.getName(), byWebsite.getComponent().getClassName());
        assertEquals(site.getText().toString(), ((Website) byWebsite.getSerializableExtra("website")).getName());

        // J101: "read more" opens the whole list of that kind, with more on scrolling and refresh.
        FullTrendingArticlesActivity mostRead = readMore(main, read, 0);
        RecyclerView readList = mostRead.findViewById(android.R.id.list);
        assertEquals("Bài được đọc nhiều nhất", ((TextView) mostRead.findViewById(R.id.text_title)).getText().toString());
        // Joining the two titles checks both positions and their order in one assertion.
        assertEquals(reads[0] + reads[1], title(readList, 0) + title(readList, 1));

        FullTrendingArticlesActivity mostLiked = readMore(main, like, 1);
        RecyclerView likeList = mostLiked.findViewById(android.R.id.list);
        assertEquals("Bài báo hữu ích nhất", ((TextView) mostLiked.findViewById(R.id.text_title)).getText().toString());
        assertEquals(likes[0] + likes[1], title(likeList, 0) + title(likeList, 1));
        // Scrolling to the 20th and last item loads the next page, taking the count from 20 to 40.
        likeList.scrollToPosition(19);
        Server.waitFor(() -> likeList.getAdapter().getItemCount() == 40);
        SwipeRefreshLayout swipe = mostLiked.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        // setRefreshing(true) alone does not call the refresh listener, so onRefresh is invoked
        // directly; a refresh brings the list back to its first 20.
        mostLiked.onRefresh();
        Server.waitFor(() -> likeList.getAdapter().getItemCount() == 20 && !swipe.isRefreshing());

        // A refresh that fails stops the spinner and keeps the list, which still loads more.
        Server.up(false);
        swipe.setRefreshing(true);
        mostLiked.onRefresh();
        // With the server down, the refresh must still turn the spinner off, and the 20 items
        // stay.
        Server.waitFor(() -> !swipe.isRefreshing());
        Server.up(true);
        // Going back to the top and waiting for it to be laid out makes the next scroll to 19 a
        // fresh move, which must load more again.
        likeList.scrollToPosition(0);
        Server.waitFor(() -> likeList.getLayoutManager().findViewByPosition(0) != null);
        likeList.scrollToPosition(19);
        Server.waitFor(() -> likeList.getAdapter().getItemCount() == 40);
    }
}
