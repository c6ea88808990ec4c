/*
 * Checks the article's media rows: clicking the second image of the `RAIN` article starts
 * `FullScreenImageActivity`, which pages through the article's images, downloads the shown one and
 * closes, while clicking its video starts `VideoPlayerActivity` with the file URL and the article
 * URL as Referer. Each test opens the article through `ArticleScreenTest`'s helpers, then builds
 * the started intent's activity with Robolectric to inspect it. The `AIRPORT` article covers a
 * video whose file URL is fetched from the server before the player is started.
 */
package com.brasaria.news;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import com.brasaria.news.model.Article;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static com.brasaria.news.ArticleScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The article's images (FullScreenImageActivity) and its video (VideoPlayerActivity). */
@RunWith(RobolectricTestRunner.class)
public class ArticleImagesTest {

    @Test
    public void imageOpensFullScreenOnItSwipesDownloadsAndCloses() throws Exception {
        ready();
        ViewArticleActivity a = open(viewIntent(article(RAIN)));
        // In the `RAIN` article's row list, row 5 holds the first img and row 11 the second, so
        // the intent carries the `-2.png` URL.
        row(a, 11).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").matches("http://media.newsapp.example/img/mua-lon-.*-2.png"));

        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        ViewPager pager = full.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the clicked image: the second of two images, so index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, ((CircleIndicator) full.findViewById(R.id.indicator)).getChildCount());
        assertTrue(texts(pager).contains("Người dân theo dõi thông tin tại điểm hướng dẫn."));
        // Moving to page 0 makes the download take the first image, which is why the request URI
        // ends in `-1.png`.
        pager.setCurrentItem(0);

        full.findViewById(R.id.button_download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) full.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("Tải ảnh", shadowOf(request).getTitle());
        assertTrue(shadowOf(request).getUri().toString().endsWith("-1.png"));
        // The file is saved under the public `Download` folder with a name built from the image's
        // file name.
        assertTrue(shadowOf(request).getDestination().getPath().contains("/Download/mua-lon-"));

        full.findViewById(R.id.button_close).performClick();
        assertTrue(full.isFinishing());
        // Without the article's images there is nothing to show.
        Intent bare = new Intent(a, FullScreenImageActivity.class).putExtra("url", "x");
        assertTrue(Robolectric.buildActivity(FullScreenImageActivity.class, bare).setup().get().isFinishing());
    }

    @Test
    public void videoOpensThePlayerWithItsUrlAndReferer() throws Exception {
        ready();
        Article rain = article(RAIN);
        ViewArticleActivity a = open(viewIntent(rain));
        // Row 2 is the video row, drawn as a thumbnail with a play icon.
        row(a, 2).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.matches("http://media.newsapp.example/video/mua-lon-keo-dai-.*\\.mp4"));
        // The article URL travels as `bai_goc_url` and is sent as the Referer header when the file
        // is fetched.
        assertEquals(rain.getUrl(), intent.getStringExtra("bai_goc_url"));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        // `VideoView` keeps the URI and headers in private fields, so they are read through
        // reflection.
        assertEquals(url, ReflectionHelpers.getField(video, "mUri").toString());
        assertEquals(rain.getUrl(), ((Map<?, ?>) ReflectionHelpers.getField(video, "mHeaders")).get("Referer"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress_bar).getVisibility());
        // The file is not served (404): the player reports it.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        assertEquals("Không phát được video này", ShadowToast.getTextOfLatestToast());
        // After an error the screen shows a toast and hides the spinner, but it stays open.
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());

        // A db24h_api video: its URL is asked from the server first.
        ViewArticleActivity api = open(viewIntent(article(AIRPORT)));
        row(api, 2).findViewById(R.id.image).performClick();
        Intent[] play = new Intent[1];
        // The player intent is only started after the server answers with the file URL, so the
        // lambda polls for it and keeps it in the array.
        Server.waitFor(() -> (play[0] = shadowOf(api).getNextStartedActivity()) != null);
        assertTrue(play[0].getStringExtra("url").matches("http://media.newsapp.example/video/san-bay-quoc-te-.*\\.mp4"));
    }
}
