package com.brasaria.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brasaria.news.fragment.BaseFragment;
import com.brasaria.news.model.ReadLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


import static com.brasaria.news.NewsFeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "Cá nhân" tab (J45-J47). */
@RunWith(RobolectricTestRunner.class)
public class NewsPersonalTest {

    @Test
    public void personalFeedRanksTheMostReadPairsAndRefreshesPagesAndOpens() throws Exception {
        Server.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = pager(main);
        BaseFragment personal = page(pager, 0);
        Server.waitFor(() -> personal.getView() != null);
        TextView empty = personal.getView().findViewById(R.id.text_empty);
        RecyclerView list = personal.getView().findViewById(R.id.list);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().startsWith("Bạn chưa đọc tin nào."));
        assertEquals(0, list.getAdapter().getItemCount());

        // Reads counted per (site, category): eight pairs with 41 articles, Bóng đá of Thể Thao 365
        // read most.
        int[][] pairs = {{1, 1}, {2, 1}, {4, 1}, {14, 1}, {3, 3}, {4, 4}, {5, 6}, {14, 10}};
        for (int[] pair : pairs) app().mMostVisitedWebsiteAndCategory.put(new ReadLog(pair[0], pair[1]), pair[0] == 3 ? 5 : 1);
        pull(personal, () -> list.getAdapter().getItemCount() == 40);
        assertEquals(View.GONE, empty.getVisibility());
        // Its newest article leads, ahead of a newer one of another pair.
        List<String> titles = titles(list);
        assertTrue(titles.toString(), titles.get(0).startsWith("Đội tuyển quốc gia chốt danh sách")
                && titles.get(2).startsWith("Hà Nội mở thêm ba tuyến"));

        // A page that fails takes its progress row away, and scrolling asks again. The list is told
        // of each row added and removed.
        int[] net = netRows(list);
        failOnePage(list, 40);
        list.scrollBy(0, 100000);
        // (Until the page comes, the last row is the progress row.)
        Server.waitFor(() -> list.getAdapter().getItemCount() == 41
                && text(list, 40).startsWith("Kỳ thủ mười hai tuổi vô địch cờ vua trẻ"));
        assertEquals(1, net[0]);
        list.scrollBy(0, 100000);
        for (int i = 0; i < 10; i++) Server.waitFor(() -> true);
        assertEquals(41, list.getAdapter().getItemCount());

        list.scrollToPosition(40);
        Server.waitFor(() -> list.findViewHolderForAdapterPosition(40) != null);
        list.findViewHolderForAdapterPosition(40).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewArticleActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("from_personal_news", false));
    }
}
