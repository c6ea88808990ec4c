/*
 * Tests the events page, `SuKienFragment`, and an event's full article list,
 * `EventArticlesActivity`. The main screen is started in event mode through `EventPageTest` while
 * the server is down, so the page first shows no events. The server is then brought up and a
 * refresh fills four events, each row holding a nested list of its first articles. `titles()` and
 * `row()` read nested rows through the layout manager; `titles()` gives null for positions not yet
 * laid out, so callers poll until none are null.
 */
package com.brasaria.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brasaria.news.adapter.ViewPagerAdapter;
import com.brasaria.news.fragment.SuKienFragment;
import com.brasaria.news.model.Datum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J102–J104: the events page (SuKienFragment) and an event's articles (EventArticlesActivity). */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // `findViewByPosition` returns null for a position that is not laid out, and that null
            // is put in the list instead of a title.
            View row = list.getLayoutManager().findViewByPosition(i);
            out.add(row == null ? null : ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // Scrolls first, since a row far down is only laid out after the scroll has been
        // processed.
        Server.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void eventsWithTheirFirstArticlesRefreshAndReadMore() throws Exception {
        MainActivity main = EventPageTest.eventMode(false);
        ViewPager page = EventPageTest.eventPage(main);
        SuKienFragment suKien = (SuKienFragment) ((ViewPagerAdapter) page.getAdapter()).getItem(0);
        RecyclerView events = suKien.getView().findViewById(android.R.id.list);
        SwipeRefreshLayout swipe = suKien.getView().findViewById(R.id.swiperefresh);
        long start = System.currentTimeMillis();
        // Waits one real second to show that the list stays empty while the server is down.
        Server.waitFor(() -> System.currentTimeMillis() - start > 1000); // no server: no events
        assertEquals(0, events.getAdapter().getItemCount());

        Server.up(true);
        swipe.setRefreshing(true);
        // Calls the fragment's refresh handler directly, with the spinner already on, as a swipe
        // would; the wait below needs both 4 events and the spinner to be off.
        suKien.onRefresh();
        Server.waitFor(() -> events.getAdapter().getItemCount() == 4 && !swipe.isRefreshing());
        View first = row(events, 0);
        assertEquals("Mùa mưa bão", ((TextView) first.findViewById(R.id.text_name)).getText().toString());
        RecyclerView articles = first.findViewById(R.id.list_articles);
        // The nested article rows are bound after the event row, so this polls until all three
        // titles are laid out.
        Server.waitFor(() -> !titles(articles).contains(null));
        List<String> firstThree = titles(articles);
        assertEquals(Arrays.asList("Mưa lớn kéo dài, nhiều tuyến phố ngập sâu sau giờ tan tầm",
                "Hàng nghìn tình nguyện viên dọn rác trên bãi biển",
                "Thời tiết chuyển lạnh, miền núi phía bắc có nơi dưới 10 độ C"), firstThree);
        // J103: an article of the event opens the reader, marked as from event 1.
        articles.getLayoutManager().findViewByPosition(0).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewArticleActivity.class.getName(), read.getComponent().getClassName());
        // An article opened from an event row carries `from_event` and that event's id, here 1.
        assertTrue(read.getBooleanExtra("from_event", false));
        assertEquals(1, read.getIntExtra("event_id", -1));

        // J104: "read more" opens the event with all its articles from the server.
        first.findViewById(R.id.text_doc_them).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(EventArticlesActivity.class.getName(), more.getComponent().getClassName());
        EventArticlesActivity event = Robolectric.buildActivity(EventArticlesActivity.class, more).setup().get();
        RecyclerView all = event.findViewById(android.R.id.list);
        SwipeRefreshLayout eventSwipe = event.findViewById(R.id.swiperefresh);
        assertEquals("Mùa mưa bão", ((TextView) event.findViewById(R.id.text_title)).getText().toString());
        // The event screen loads all 5 of its articles from the server; its first three must match
        // the row's preview.
        Server.waitFor(() -> all.getAdapter().getItemCount() == 5 && !eventSwipe.isRefreshing());
        Server.waitFor(() -> !titles(all).subList(0, 3).contains(null));
        assertEquals(firstThree, titles(all).subList(0, 3));
        all.getLayoutManager().findViewByPosition(0).performClick();
        assertTrue(shadowOf(event).getNextStartedActivity().getBooleanExtra("from_event", false));

        // Row 0 bound again to an event with no article list shows none of the first one's.
        Datum noList = new Datum();
        noList.setEventName("Lễ hội mùa thu");
        // Binds row 0's holder again with a `Datum` that has no article list, the way a recycled
        // row would be bound.
        suKien.new EventAdapter(Arrays.asList(noList)).bindViewHolder(
                (SuKienFragment.EventAdapter.ViewHolder) events.getChildViewHolder(first), 0);
        // Without a list, the nested adapter is cleared to null, so the recycled row does not keep
        // the previous event's articles.
        assertNull(articles.getAdapter());

        // An event with no articles: its row has an empty list, its page no rows.
        View last = row(events, 3);
        assertEquals("Lễ hội mùa thu", ((TextView) last.findViewById(R.id.text_name)).getText().toString());
        assertEquals(0, ((RecyclerView) last.findViewById(R.id.list_articles)).getAdapter().getItemCount());
        last.findViewById(R.id.text_doc_them).performClick();
        Intent empty = shadowOf(main).getNextStartedActivity();
        // "Read more" passes the whole `Datum` as `event_data`; this one is event 4.
        assertEquals(4, ((Datum) empty.getSerializableExtra("event_data")).getEventId());
        EventArticlesActivity none = Robolectric.buildActivity(EventArticlesActivity.class, empty).setup().get();
        SwipeRefreshLayout noneSwipe = none.findViewById(R.id.swiperefresh);
        // Waits for the load to finish before checking that the event screen shows 0 rows with its
        // title set.
        Server.waitFor(() -> !noneSwipe.isRefreshing());
        assertEquals("Lễ hội mùa thu", ((TextView) none.findViewById(R.id.text_title)).getText().toString());
        assertEquals(0, ((RecyclerView) none.findViewById(android.R.id.list)).getAdapter().getItemCount());
    }
}
