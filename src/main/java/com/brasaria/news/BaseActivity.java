package com.brasaria.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brasaria.news.ad.AdManager;
import com.brasaria.news.ad.Popup;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.OnPushArticleEvent;
import com.brasaria.news.model.OnPushLinkEvent;
import com.brasaria.news.util.Util;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen but FullScreenImageActivity. It applies the default font, holds the
 * application and the Analytics tracker, opens pushed articles and links while a screen is shown,
 * and manages the popup (interstitial) ads.
 *
 * Subclasses keep their own private updateThemeColor(), back(), loadData() and
 * goToMainActivity(), so this class must not declare any of those names.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Number of most read categories whose push topics are subscribed.
     */
    private static final int NUM_PUSH_CATEGORIES = 3;

    /**
     * Popup ads are preloaded on the splash screen and shown later on other screens, so they are
     * kept here rather than on one activity. Each is built on the application context.
     */
    private static InterstitialAd sAdmobPopupAd;
    private static InterstitialAd sRichADXPopupAd;
    private static com.facebook.ads.InterstitialAd sFacebookPopupAd;

    protected MyApplication mApp;
    protected Tracker mTracker;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets the Calligraphy interceptor set up in MyApplication apply the default font.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored there can already use them.
        mApp = (MyApplication) getApplication();
        mTracker = mApp.getDefaultTracker();
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the screen in front receives push events.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A push for an article arrived while the app is in front: open it the way a tapped
     * notification does (SplashActivity).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushArticleEvent(OnPushArticleEvent event) {
        Article article = event.getArticle();
        if (article == null || TextUtils.isEmpty(article.getArticleId()) || isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, ViewArticleActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("from_notification", true);
        startActivity(intent);
    }

    /**
     * A push with a link arrived while the app is in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushLinkEvent(OnPushLinkEvent event) {
        if (TextUtils.isEmpty(event.getLink()) || isFinishing()) {
            return;
        }
        WebViewActivity.openWebview(this, event.getLink());
    }

    /**
     * Reports the install campaign click id, stored by MyCampaignTrackingReceiver, with the
     * reading counters that ViewArticleActivity keeps. Does nothing without a click id.
     */
    public void logBrasaRia() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String clickId = prefs.getString("click_id", null);
        if (TextUtils.isEmpty(clickId)) {
            return;
        }
        DataLoader.logBrasaRia(clickId, Util.getDeviceId(this),
                prefs.getInt("read_articles", 0),
                prefs.getInt("total_read_time", 0));
    }

    /**
     * Sends a Google Analytics event.
     */
    public void logEvent(String category, String action, String label) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Subscribes the push topics of the most read categories (mMostVisitedCategory counts reads
     * per category id). MyApplication.subscribeTopic drops every other topic.
     */
    protected void registerTopicBasedOnCategory() {
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(mApp.mMostVisitedCategory.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> lhs, Map.Entry<Integer, Integer> rhs) {
                return rhs.getValue().compareTo(lhs.getValue());
            }
        });

        List<Integer> topCategories = new ArrayList<>();
        for (int i = 0; i < entries.size() && topCategories.size() < NUM_PUSH_CATEGORIES; i++) {
            topCategories.add(entries.get(i).getKey());
        }
        mApp.subscribeTopic(topCategories);
    }

    /******************* Popup ads *********************/

    /**
     * Starts loading an AdMob popup ad unless one is already loaded or loading.
     */
    public void preloadAdmobPopupAd() {
        if (sAdmobPopupAd != null && (sAdmobPopupAd.isLoaded() || sAdmobPopupAd.isLoading())) {
            return;
        }
        String unitId = mApp.mAdConfig.getKey().getAdmob().getPopup();
        sAdmobPopupAd = new InterstitialAd(getApplicationContext());
        sAdmobPopupAd.setAdUnitId(unitId);
        sAdmobPopupAd.loadAd(new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build());
    }

    /**
     * RichADX serves through the Google Mobile Ads SDK too, with its own unit id (as AdManager
     * does for banners). Its id has no fallback, so an empty id loads nothing.
     */
    public void preloadRichADXPopupAd() {
        if (sRichADXPopupAd != null && (sRichADXPopupAd.isLoaded() || sRichADXPopupAd.isLoading())) {
            return;
        }
        String unitId = mApp.mAdConfig.getKey().getRichadx().getPopup();
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        sRichADXPopupAd = new InterstitialAd(getApplicationContext());
        sRichADXPopupAd.setAdUnitId(unitId);
        sRichADXPopupAd.loadAd(new AdRequest.Builder().build());
    }

    public void preloadFacebookPopupAd() {
        if (sFacebookPopupAd != null && sFacebookPopupAd.isAdLoaded() && !sFacebookPopupAd.isAdInvalidated()) {
            return;
        }
        if (sFacebookPopupAd != null) {
            sFacebookPopupAd.destroy();
        }
        String placementId = mApp.mAdConfig.getKey().getFacebook().getPopup();
        sFacebookPopupAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), placementId);
        sFacebookPopupAd.loadAd();
    }

    /**
     * Shows the first loaded popup ad, trying the networks in the configured popup order. Callers
     * check the config switches and the time since the last ad themselves.
     *
     * @param isExit true when the app is being left: this screen then logs and finishes once the
     *               ad is closed, or at once when no ad is ready.
     */
    public void showPopupAd(final boolean isExit) {
        List<Popup> order = mApp.mAdConfig.getOrderShow().getPopup();
        if (order != null) {
            for (Popup popup : order) {
                if (popup == null || popup.getAdsNetwork() == null) {
                    continue;
                }
                if (showPopupAdOf(Util.getAdTypeBaseOnName(popup.getAdsNetwork()), isExit)) {
                    mApp.mLastAdTime = (int) (System.currentTimeMillis() / 1000);
                    return;
                }
            }
        }
        if (isExit) {
            logBrasaRia();
            finish();
        }
    }

    /**
     * Shows the popup ad of one network (22 facebook, 33 admob, 55 richadx) if it is loaded.
     */
    private boolean showPopupAdOf(int typeAd, final boolean isExit) {
        if (typeAd == AdManager.AD_TYPE_FACEBOOK) {
            final com.facebook.ads.InterstitialAd ad = sFacebookPopupAd;
            if (ad == null || !ad.isAdLoaded() || ad.isAdInvalidated()) {
                return false;
            }
            ad.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad dismissedAd) {
                    onPopupAdClosed(isExit, AdManager.AD_TYPE_FACEBOOK);
                }
            });
            return ad.show();
        } else if (typeAd == AdManager.AD_TYPE_ADMOB || typeAd == AdManager.AD_TYPE_RICHADX) {
            final InterstitialAd ad = typeAd == AdManager.AD_TYPE_ADMOB ? sAdmobPopupAd : sRichADXPopupAd;
            if (ad == null || !ad.isLoaded()) {
                return false;
            }
            final int type = typeAd;
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    onPopupAdClosed(isExit, type);
                }
            });
            ad.show();
            return true;
        }
        return false;
    }

    private void onPopupAdClosed(boolean isExit, int typeAd) {
        // The shown ad is used up.
        if (typeAd == AdManager.AD_TYPE_FACEBOOK) {
            if (sFacebookPopupAd != null) {
                sFacebookPopupAd.destroy();
            }
            sFacebookPopupAd = null;
        } else if (typeAd == AdManager.AD_TYPE_ADMOB) {
            sAdmobPopupAd = null;
        } else {
            sRichADXPopupAd = null;
        }

        if (isExit) {
            logBrasaRia();
            finish();
            return;
        }
        // Load the next one of the same network for a later popup.
        if (typeAd == AdManager.AD_TYPE_FACEBOOK) {
            preloadFacebookPopupAd();
        } else if (typeAd == AdManager.AD_TYPE_ADMOB) {
            preloadAdmobPopupAd();
        } else {
            preloadRichADXPopupAd();
        }
    }
}
