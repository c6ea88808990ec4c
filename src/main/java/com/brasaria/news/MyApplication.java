/*
 * Sets up the shared state of a news app when the process starts. It initializes the networking,
 * storage, crash-reporting, ads, analytics and font libraries, and fetches the app and ad
 * configuration from remote endpoints. It also restores preferences and reading statistics saved
 * with Paper. Activities and services read and change its public fields directly as shared mutable
 * state. Both configuration fields start as defaults and are replaced asynchronously when a
 * response or error arrives, so readers may see the defaults for a while after startup.
 */
package com.brasaria.news;

import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.brasaria.news.ad.AdConfig;
import com.brasaria.news.ad.AdManager;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Constants;
import com.brasaria.news.model.ReadLog;
import com.brasaria.news.model.config.Config;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.paperdb.Paper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {
    public AdManager mAdManager;
    public boolean loadImageOn3G = true;
    /**
     * Holds a default Config until loadConfig's callback replaces it with the parsed response, or
     * with a fresh default on error.
     */
    public Config mAppConfig = new Config();
    public AdConfig mAdConfig = new AdConfig();
    /**
     * Website ids read from Paper at startup; saveData writes this set back under the same key.
     */
    public HashSet<Integer> mExcludeWebsiteId = new HashSet<>();
    public int mLastAdTime;
    public boolean IsLayoutLarge = true;
    public HashMap<String, Article> mCacheArticles = new HashMap<>();

    public HashSet<String> mPushArticles = new HashSet<>();
    public HashSet<String> mLikeArticles = new HashSet<>();

    /**
     * Maps a category id to a messaging topic name; it stays null until initPushTopic runs in
     * onCreate.
     */
    public HashMap<Integer, String> mPushTopic;

    public HashMap<Integer, Integer> mMostVisitedCategory = new HashMap<>();
    public HashMap<ReadLog, Integer> mMostVisitedWebsiteAndCategory = new HashMap<>();

    /**
     * Set to true after the category order is changed or reset on the ordering screen.
     */
    public boolean mChangeCategoryOrder;

    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    public ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Recomputed from the config's show-event value each time a config response is parsed; the
     * error path leaves it unchanged.
     */
    public boolean showAsiad = false;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Networking is initialized before loadConfig and loadAdConfig queue their requests, and
        // Paper.init runs before any Paper.book() read below.
        AndroidNetworking.initialize(getApplicationContext());
        Paper.init(getApplicationContext());

        Fabric.with(this, new Crashlytics());

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SF-UI-Text-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Runs before any later subscribeTopic call can touch mPushTopic, which stays null until
        // this fills it.
        initPushTopic();
        loadConfig();
        loadAdConfig();
        // The static analytics instance must be set here before getDefaultTracker can create a
        // tracker from it.
        sAnalytics = GoogleAnalytics.getInstance(this);

        mAdManager = new AdManager(this);
        // init ThemeManager
        ThemeManager.init();

        // Each read below falls back to its given default when the key was never written. For the
        // layout flag this makes an absent key read as false, overriding the field's initial true.
        loadImageOn3G = Paper.book().read("load_image_3g", true);

        mExcludeWebsiteId = Paper.book().read(DataManager.KEY_EXCLUDE_WEBSITES, new HashSet<>());

        mMostVisitedCategory = Paper.book().read(Constants.KEY_MOST_VISITED_CATEGORY, new HashMap<Integer, Integer>());

        mMostVisitedWebsiteAndCategory = Paper.book().read(Constants.KEY_MOST_VISITED_WEB_AND_CATEGORY, new HashMap<>());

        mLikeArticles = Paper.book().read(Constants.KEY_LIKE_ARTICLES, new HashSet<>());

        IsLayoutLarge = Paper.book().read(Constants.KEY_LAYOUT_LARGE, false);
    }

    /**
     * Creates the manager lazily if it is still null, for example when called before onCreate has
     * assigned it.
     */
    public AdManager getAdManager() {
        if (mAdManager == null)
            mAdManager = new AdManager(this);
        return mAdManager;
    }

    /**
     * Category ids without an entry here, such as 11 or 12, are skipped by subscribeTopic.
     */
    private void initPushTopic() {
        mPushTopic = new HashMap<>();
        mPushTopic.put(1, "topic_thoi_su");
        mPushTopic.put(2, "topic_giai_tri");
        mPushTopic.put(3, "topic_the_thao");
        mPushTopic.put(4, "topic_kinh_te");
        mPushTopic.put(5, "topic_phap_luat");
        mPushTopic.put(6, "topic_cong_nghe");

        mPushTopic.put(8, "topic_giao_duc");
        mPushTopic.put(10, "topic_suc_khoe");
        mPushTopic.put(13, "topic_kham_pha");
        mPushTopic.put(15, "topic_xe_co");
        mPushTopic.put(7, "topic_game");
        mPushTopic.put(14, "topic_cam_nang");

        mPushTopic.put(9, "topic_tam_su");
        mPushTopic.put(16, "topic_cong_dong");
    }

    /**
     * Unsubscribes from every topic in the table first, so the result reflects only the given
     * list. It then subscribes to the topic for each id that has one; for example [1, 11] leaves
     * only topic_thoi_su, since 11 has no entry.
     */
    public void subscribeTopic(List<Integer> listCategoryId) {
        for (Map.Entry<Integer, String> entry : mPushTopic.entrySet()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(entry.getValue());
        }

        for (int i = 0; i < listCategoryId.size(); i++) {
            Integer categoryId = listCategoryId.get(i);
            String topic = mPushTopic.get(categoryId);
            if (topic != null)
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }

    /**
     * Persists only the excluded-website set; other state is written where it changes, as in
     * likeArticle.
     */
    public void saveData() {
        Paper.book().write(DataManager.KEY_EXCLUDE_WEBSITES, mExcludeWebsiteId);
    }

    /**
     * Sends device and app details as query parameters. The callback later swaps in the parsed
     * AdConfig, or a default one when onError is reported.
     */
    public void loadAdConfig() {
        AndroidNetworking.get("http://ads-config.example/apps/app.php")
                .addQueryParameter("deviceID", Util.getDeviceId(this))
                .addQueryParameter("phone_name", Util.getPhoneName(this))
                .addQueryParameter("time_install", Util.getTimeInstall(this))
                .addQueryParameter("os_version", Build.VERSION.RELEASE)
                .addQueryParameter("version_app", Util.getVersionApp(this))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mAdConfig = new Gson().fromJson(response.toString(), AdConfig.class);
                    }

                    @Override
                    public void onError(ANError anError) {
                        mAdConfig = new AdConfig();
                    }
                });
    }

    /**
     * Sends a generated one-time code as a query parameter. On success it also recomputes
     * showAsiad; on error it resets mAppConfig to defaults and leaves showAsiad as it was.
     */
    private void loadConfig() {
        AndroidNetworking.get("http://app-config.example/config/app.json")
                .addQueryParameter("db24h", Util.generateOtpCode("OTP_SECRET_PLACEHOLDER"))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mAppConfig = new Gson().fromJson(response.toString(), Config.class);
                        // Any nonzero show-event value turns the event on; zero turns it off.
                        showAsiad = mAppConfig.getData().getShowEvent() != 0;
                    }

                    @Override
                    public void onError(ANError anError) {
                        mAppConfig = new Config();
                    }
                });
    }

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    public synchronized Tracker getDefaultTracker() {
        // The tracker is built once from the global_tracker XML and then shared. The method is
        // synchronized so concurrent first calls create only one tracker.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    /**
     * Adds the id to the in-memory set and rewrites the whole set to Paper. Liking an already
     * liked article leaves the set unchanged but still writes it.
     */
    public void likeArticle(Article article) {
        mLikeArticles.add(article.getArticleId());
        Paper.book().write(Constants.KEY_LIKE_ARTICLES, mLikeArticles);
    }
}
