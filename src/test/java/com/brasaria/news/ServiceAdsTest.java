package com.brasaria.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brasaria.news.adapter.AdmobAdHolder;
import com.brasaria.news.model.Article;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads: the banner rows in lists and the article, and the popup ads (ad config: banner order
 *  facebook, admob, richadx; popup order admob, facebook, richadx; start 60 s, offset 300 s). */
@RunWith(RobolectricTestRunner.class)
public class ServiceAdsTest {
    MyApplication app;
    SplashActivity splash;
    Intent mainIntent;

    @Before
    public void application() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void leaveNothing() throws Exception {
        popup(null);
    }

    /** The launcher opens the splash, which loads the ad config and asks for MainActivity. */
    void splash() throws Exception {
        Server.start();
        Context c = RuntimeEnvironment.getApplication();
        Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Server.waitFor(() -> (mainIntent = shadowOf(splash).getNextStartedActivity()) != null);
    }

    MainActivity main() throws Exception {
        return PersonalTabTest.main(mainIntent).get();
    }

    /** AdViews put in the AdMob cache as its load callback does. */
    List<AdView> admobAds(int n) {
        List<AdView> ads = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ads.add(new AdView(splash));
            app.mAdManager.addAdToAdmobCache(ads.get(i));
        }
        return ads;
    }

    static List<Integer> adPositions(List<Article> list) {
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) if (list.get(i).getAdType() > -1) at.add(i);
        return at;
    }

    @Test
    public void feedShowsTheNextNetworksAdsInRotationAtTheirRows() throws Exception {
        splash();
        List<AdView> ads = admobAds(2); // facebook, first in the banner order, has none
        MainActivity main = main();
        RecyclerView feed = StartTest.filledList(main.getWindow().getDecorView());
        PersonalTabTest.lay(main);
        List<Integer> at = new ArrayList<>(), inArticles = new ArrayList<>();
        for (int i = 0, n = 0; i < feed.getAdapter().getItemCount(); i++) {
            int type = feed.getAdapter().getItemViewType(i);
            if (type == 22 || type == 33 || type == 55) {
                at.add(i);
                inArticles.add(n);
            }
            if (type != 7) n++; // not counting the sponsored rows
        }
        assertEquals(List.of(8, 17), inArticles); // after every eight articles
        RecyclerView.ViewHolder first = feed.findViewHolderForAdapterPosition(at.get(0));
        RecyclerView.ViewHolder second = feed.findViewHolderForAdapterPosition(at.get(1));
        // AdMob's rows, as facebook, first in the banner order, has none
        assertTrue(first instanceof AdmobAdHolder && second instanceof AdmobAdHolder);
        // Rotation: the two rows got the two cached ads (other tabs' feeds draw from them too).
        java.lang.reflect.Field f = com.brasaria.news.adapter.RecyclerViewAdapter.class.getDeclaredField("mDataset");
        f.setAccessible(true);
        List<?> rows = (List<?>) f.get(feed.getAdapter());
        AdView ad1 = ((Article) rows.get(at.get(0))).getAdmobAd(), ad2 = ((Article) rows.get(at.get(1))).getAdmobAd();
        assertTrue(ads.contains(ad1) && ads.contains(ad2) && ad1 != ad2);

        // The article opened from the feed: one ad row in its text, one after its menu row (69).
        ((com.brasaria.news.adapter.ArticleViewHolder) feed.findViewHolderForAdapterPosition(1)).mRootLayout.performClick();
        ViewArticleActivity view = PersonalTabTest.open(ViewArticleActivity.class, PersonalTabTest.started(main));
        RecyclerView body = view.findViewById(R.id.recyclerView);
        List<Integer> bodyTypes = new ArrayList<>();
        Server.waitFor(() -> {
            bodyTypes.clear();
            for (int i = 0; i < body.getAdapter().getItemCount(); i++) bodyTypes.add(body.getAdapter().getItemViewType(i));
            return bodyTypes.stream().filter(t -> t == 33).count() == 2;
        });
        int inText = bodyTypes.indexOf(33);
        assertTrue(bodyTypes.toString(), inText == 7 || inText == 8);
        assertEquals(33, (int) bodyTypes.get(bodyTypes.indexOf(69) + 1));
    }

    @Test
    public void adRowsFollowEveryEightArticlesAlsoOnLoadMore() throws Exception {
        splash();
        admobAds(1);
        List<Article> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) list.add(new Article());
        com.brasaria.news.util.Util.addAdItemToListArticles(splash, list);
        assertEquals(List.of(8, 17), adPositions(list));
        for (int i = 0; i < 40; i++) list.add(new Article());
        com.brasaria.news.util.Util.addAdItemToListArticlesLoadMore(splash, list);
        assertEquals(List.of(8, 17, 26, 35, 44, 53, 62), adPositions(list));
        assertEquals(33, list.get(62).getAdType()); // facebook had none: the next network's
    }

    /** A Facebook popup ad that has loaded (no ad server answers here). */
    static class LoadedPopup extends com.facebook.ads.InterstitialAd {
        boolean shown;
        com.facebook.ads.InterstitialAdListener listener;

        LoadedPopup(Context c) {
            super(c, "YOUR_FACEBOOK_POPUP_ID");
        }

        @Override public boolean isAdLoaded() { return true; }
        @Override public boolean isAdInvalidated() { return false; }
        @Override public boolean show() { return shown = true; }
        @Override public void setAdListener(com.facebook.ads.InterstitialAdListener l) { listener = l; }
        @Override public void destroy() { }
    }

    static void popup(LoadedPopup ad) throws Exception {
        java.lang.reflect.Field f = BaseActivity.class.getDeclaredField("sFacebookPopupAd");
        f.setAccessible(true);
        f.set(null, ad);
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Test
    public void popupsFollowTheSwitchesAndTheOffsetSinceTheLastAd() throws Exception {
        splash();
        LoadedPopup ad = new LoadedPopup(splash);
        popup(ad);
        int launched = now();
        MainActivity main = main();
        assertFalse(ad.shown); // start_time 60: no popup at launch
        assertTrue(app.mLastAdTime >= launched - 240 && app.mLastAdTime <= now() - 240);
        app.mLastAdTime = now() - 240;

        Article article = new Article();
        article.setArticleId("1:1:x");
        article.setTitle("t");
        Intent read = new Intent(main, ViewArticleActivity.class).putExtra("article", article);
        Robolectric.buildActivity(ViewArticleActivity.class, read).setup();
        assertFalse(ad.shown); // 240 s since the last ad, under the 300 s offset
        app.mLastAdTime -= 60;
        app.mAdConfig.getConfigShowAds().getActionShow().setDetailNews(0);
        Robolectric.buildActivity(ViewArticleActivity.class, read).setup();
        assertFalse(ad.shown); // detail_news 0: none on opening an article
        app.mAdConfig.getConfigShowAds().getActionShow().setDetailNews(1);
        Robolectric.buildActivity(ViewArticleActivity.class, read).setup();

        assertTrue(ad.shown);
        assertTrue(Math.abs(now() - app.mLastAdTime) <= 1);

        ad = new LoadedPopup(splash);
        popup(ad);
        main.onBackPressed();
        main.onBackPressed();
        assertFalse(ad.shown); // the exit too waits for the offset
        assertTrue(main.isFinishing());

        main = main();
        app.mLastAdTime = now() - 300;
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(ad.shown);
        assertFalse(main.isFinishing()); // until the ad is closed
        ad.listener.onInterstitialDismissed(ad);
        assertTrue(main.isFinishing());

        ad = new LoadedPopup(splash);
        popup(ad);
        app.mAdConfig.getConfigShowAds().setStartTime(0);
        main();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(ad.shown); // start_time 0 and start_app 1: the popup a second after launch
    }
}
