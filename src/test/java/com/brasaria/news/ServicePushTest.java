/*
 * Drives the app's push, analytics and install-referrer handling inside Robolectric and checks
 * what each one starts, stores or sends. Each test first reaches MainActivity through start(),
 * then feeds the app input: a push message to the messaging service, an article opened in
 * ViewArticleActivity, or a referrer broadcast. The tests check the results in shared state: the
 * application's category counts, the live Firebase topic set read by reflection, GA dry-run log
 * lines, and the stub server's report list. The after-method undoes the proxy and dry-run settings
 * that single tests change.
 */
package com.brasaria.news;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.brasaria.news.model.Article;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and topics, analytics, and the install referrer with its reading report. */
@RunWith(RobolectricTestRunner.class)
public class ServicePushTest {
    /**
     * The Robolectric application cast to the app's own class, whose category counts the tests
     * read and seed.
     */
    MyApplication app;
    MainActivity main;

    @Before
    public void application() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The push test sends traffic to the closed port and the reading test turns dry run on; both
     * are reset here so a later test sees the network and real GA again.
     */
    @After
    public void leaveNothing() {
        Server.up(true);
        GoogleAnalytics.getInstance(app).setDryRun(false);
    }

    /**
     * Opens the splash and builds MainActivity from the intent it starts, leaving the activity in
     * main.
     */
    void start() throws Exception {
        main = PersonalTabTest.main(PersonalTabTest.splash()).get();
    }

    @SuppressWarnings("unchecked")
    static Set<String> topics() throws Exception {
        // The private topic set of the FirebaseMessaging singleton; the tests clear and add to
        // this same set, so the app sees those changes.
        java.lang.reflect.Field f = FirebaseMessaging.class.getDeclaredField("mTopics");
        f.setAccessible(true);
        return (Set<String>) f.get(FirebaseMessaging.getInstance());
    }

    /**
     * Pairs up alternating keys and values, e.g. data("a", "1", "b", "2") gives {a=1, b=2}; a
     * later duplicate key wins, and an odd count throws on the last key.
     */
    static Map<String, String> data(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void pushesOpenTheArticleOrThePageAndOthersAreIgnored() throws Exception {
        start();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // An articleId push starts ViewArticleActivity with an Article built from that id and the
        // message title, marked as coming from a notification.
        service.onMessageReceived(new RemoteMessage("fcm", data("articleId", "1:1:abc"), "Tin mới"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewArticleActivity.class.getName(), opened.getComponent().getClassName());
        Article article = (Article) opened.getSerializableExtra("article");
        assertEquals("1:1:abc", article.getArticleId());
        assertEquals("Tin mới", article.getTitle());
        assertTrue(opened.getBooleanExtra("from_notification", false));

        service.onMessageReceived(new RemoteMessage("fcm", data("link", "http://www.newsapp.example/x"), null));
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.newsapp.example/x", opened.getStringExtra("url"));

        // A message with neither articleId nor link starts nothing; the null below covers both of
        // these messages.
        service.onMessageReceived(new RemoteMessage("fcm", data("other", "1"), "x"));
        service.onMessageReceived(new RemoteMessage("fcm", Collections.emptyMap(), "x"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Though it has its title, the pushed article is not counted while it has not loaded.
        Server.up(false);
        Robolectric.buildActivity(ViewArticleActivity.class,
                new Intent(main, ViewArticleActivity.class).putExtra("article", article)).setup();
        assertTrue(app.mMostVisitedCategory.isEmpty());
    }

    @Test
    public void readingSubscribesTheTopMostReadCategoriesAndLogsTheRead() throws Exception {
        // Cleared so that the comparison after the read sees only what this test's launch and read
        // subscribed to.
        topics().clear();
        GoogleAnalytics.getInstance(app).setDryRun(true);
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        start();
        assertEquals("Main Activity", main.mTracker.get("&cd"));
        assertTrue(topics().contains("all"));
        // Categories 1, 2 and 4 are seeded with 5, 4 and 3 reads; the article of type 6 brings its
        // count only to 1, so the top three stay the same and the expected set holds their three
        // topics plus "all".
        app.mMostVisitedCategory.put(1, 5);
        app.mMostVisitedCategory.put(2, 4);
        app.mMostVisitedCategory.put(4, 3);
        topics().add("topic_the_thao"); // an earlier choice, dropped now
        Article article = new Article();
        article.setArticleId("1:6:abc");
        article.setTitle("Bài công nghệ");
        article.setType(6);
        article.setPosttime(1); // as a list passes it
        Robolectric.buildActivity(ViewArticleActivity.class,
                new Intent(main, ViewArticleActivity.class).putExtra("article", article)).setup();
        assertEquals(Set.of("all", "topic_thoi_su", "topic_giai_tri", "topic_kinh_te"), topics());
        assertEquals(Integer.valueOf(1), app.mMostVisitedCategory.get(6));
        // The hits, as GA's dry run reports them.
        Server.waitFor(() -> hit("t=screenview", "cd=Main Activity") && hit("t=event", "ec=Reading_Log", "ea=Bài công nghệ", "el=-1"));
    }

    /**
     * True once any GA dry-run line contains every given part; with no parts, the first dry-run
     * line is enough.
     */
    static boolean hit(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!item.msg.startsWith("Dry run enabled. Would have sent hit")) continue;
            boolean all = true;
            for (String p : parts) all &= item.msg.contains(p);
            if (all) return true;
        }
        return false;
    }

    /**
     * Sends the store's install-referrer broadcast to this package, then idles the main looper so
     * the receiver has run before the caller checks.
     */
    void referrer(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", referrer));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerKeepsTheClickIdAndReportsItWithTheReadingCounters() throws Exception {
        start();
        android.content.SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putInt("read_articles", 3).putInt("total_read_time", 40).commit();
        // Fixes the device id so that each report's userid is known.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        List<Map<String, String>> reports = Server.sServer.reports();
        main.onBackPressed();
        main.onBackPressed(); // leaving with no click id: no report
        assertTrue(main.isFinishing());

        // The organic referrer carries no click id. In the second one the malformed pairs are
        // skipped, and the "bigcoin_brasaria_" prefix is taken off utm_source before the rest is
        // URL-decoded: ab%2Bc%3D1 becomes ab+c=1.
        referrer("utm_source=google-play&utm_medium=organic");
        referrer("utm_medium=cpc&junk&=x&utm_source=bigcoin_brasaria_ab%2Bc%3D1");
        assertEquals("ab+c=1", prefs.getString("click_id", null));
        Server.waitFor(() -> reports.size() == 1);

        // Counting the report sent after the referrer, a launch and an exit make three, each with
        // the click id, the device id and both reading counters from the preferences.
        start(); // starting reports the stored click id
        main.onBackPressed();
        main.onBackPressed(); // and so does leaving
        Server.waitFor(() -> reports.size() == 3);
        for (Map<String, String> r : reports) {
            assertEquals(Map.of("clickid", "ab+c=1", "userid", "a1b2c3", "total_read", "3",
                    "total_time", "40"), r);
        }
    }
}
