/*
 * Tests SplashActivity's routing from the launcher, from web links and from push extras, along
 * with its offline start. splashTo builds the splash on an intent, waits for the next activity it
 * starts, checks that the splash finishes, and returns that intent so tests can inspect or build
 * the target. openMain starts the server and turns the splash's result into a running MainActivity
 * for other test classes. The offline test first caches the site list with the server up and
 * checks that a start with the server down still reaches MainActivity. With the cache deleted, it
 * counts requests to the website path through a ProxySelector and expects five tries, a toast, and
 * no next screen.
 */
package com.brasaria.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brasaria.news.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01, J05-J10: the splash screen's start (offline) and its routing of links and push extras. */
@RunWith(RobolectricTestRunner.class)
public class MainSplashTest {

    static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        // The same intent the system uses to start the app from its icon.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Runs SplashActivity on the intent and returns the screen it opens. */
    static Intent splashTo(Intent intent) throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the queue.
        Server.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    /** The app from its launcher start to MainActivity. */
    static ActivityController<MainActivity> openMain() throws Exception {
        Server.start();
        return Robolectric.buildActivity(MainActivity.class, splashTo(launcher())).setup();
    }

    @Test
    public void offlineStartUsesTheCachedSitesElseRetriesFiveTimesAndToasts() throws Exception {
        Server.start();
        splashTo(launcher());
        // The first start is left to write the site cache before the server goes down.
        Server.waitFor(() -> Paper.book().contains("key_cache_all_websites"));
        Server.up(false);
        assertEquals(MainActivity.class.getName(), splashTo(launcher()).getComponent().getClassName());

        Paper.book().delete("key_cache_all_websites");
        final AtomicInteger tries = new AtomicInteger();
        final ProxySelector system = ProxySelector.getDefault();
        // The HTTP stack asks the default ProxySelector before each connection, so counting
        // /website paths counts the attempts; delegating to the saved selector leaves routing
        // unchanged.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getPath().endsWith("/website")) tries.incrementAndGet();
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
            Server.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Không tải được dữ liệu! Vui lòng kiểm tra lại kết nối mạng.",
                    ShadowToast.getTextOfLatestToast());
            // Five attempts on /website come before the toast, and the splash then stays open
            // without starting anything.
            assertEquals(5, tries.get());
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
        } finally {
            // Restored in finally so later tests in the same JVM use the system selector.
            ProxySelector.setDefault(system);
        }
    }

    @Test
    public void articleLinkOpensTheArticleWhoseIdTheSplashBuilds() throws Exception {
        Server.start();
        // Each pair is a web link and the article id the splash is expected to build from the
        // link's two trailing numbers.
        String[][] cases = {
                {"http://news.brasaria.example/nam-thoi-quen-buoi-sang-giup-ngu-ngon-hon-201-52",
                        "14:10:7cb58a26c476d3289e2d62edb277f367"},
                // ids 20 and 8 truncate to the same site 1, category 1 as 19 and 7
                {"https://news.brasaria.example/ha-noi-mo-them-ba-tuyen-xe-buyt-dien-noi-cac-khu-do-thi-moi-20-8",
                        "1:1:eab3900affc1e90485fec34a36b19a65"}};
        Intent article = null;
        for (String[] c : cases) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(c[0]));
            // Resolving the VIEW intent checks that the manifest sends such links to
            // SplashActivity.
            assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(view, 0).activityInfo.name);
            Intent next = splashTo(view);
            assertEquals(ViewArticleActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[1], ((Article) next.getSerializableExtra("article")).getArticleId());
            // Links are flagged as coming from a notification, like push extras.
            assertTrue(next.getBooleanExtra("from_notification", false));
            if (article == null) article = next;
        }
        // A link without the two numbers opens the main screen.
        assertEquals(MainActivity.class.getName(), splashTo(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://news.brasaria.example/"))).getComponent().getClassName());
        // Opens the first link's article and waits until its title appears anywhere in the window.
        ViewArticleActivity screen = Robolectric.buildActivity(ViewArticleActivity.class, article).setup().get();
        List<String> texts = new ArrayList<>();
        Server.waitFor(() -> {
            texts.clear();
            StartTest.collectTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains("Năm thói quen buổi sáng giúp ngủ ngon hơn");
        });
    }

    @Test
    public void pushExtrasOpenTheArticleOrTheLink() throws Exception {
        Server.start();
        // With both articleId and link set, the article is what opens.
        Intent next = splashTo(launcher().putExtra("articleId", "3:2:abc").putExtra("link", "http://x.example/"));
        assertEquals(ViewArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3:2:abc", ((Article) next.getSerializableExtra("article")).getArticleId());
        assertTrue(next.getBooleanExtra("from_notification", false));

        String link = "http://ads.newsapp.example/landing/lich-am-viet.html";
        // A link alone goes to MainActivity, which starts WebViewActivity with that URL once it is
        // set up.
        next = splashTo(launcher().putExtra("link", link));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("url"));
    }
}
