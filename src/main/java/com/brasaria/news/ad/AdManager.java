/*
 * Preloads ads from three networks, keeps each one that loads in a per-network cache, and hands
 * cached ads out in rotation. loadAds starts one request per network, and each request's listener
 * adds its ad to the matching list only on success, so failures leave the lists untouched. The get
 * methods walk their list with a stored index that wraps to the start. getNextSystemAd rotates
 * over the system ads held in the application's config instead of a cache.
 */
package com.brasaria.news.ad;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brasaria.news.MyApplication;
import com.brasaria.news.model.config.SystemAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdManager {
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    public static final int AD_TYPE_FACEBOOK = 22;
    public static final int AD_TYPE_SYSTEM = 44;
    public static final int AD_TYPE_ADMOB = 33;
    public static final int AD_TYPE_RICHADX = 55;

    // Creates a thread pool that reuses a fixed number of
    // threads operating off a shared unbounded queue.
    static ExecutorService executorService = Executors.newFixedThreadPool(2);

    private MyApplication mApp;

    /**
     * Position of the next system ad to return; it may point past the end, which getNextSystemAd
     * treats as a wrap.
     */
    private int currentSystemAdIndex = 0;

    private List<NativeAd> mFacebookAds = new ArrayList<>();
    private List<AdView> mAdmobAds = new ArrayList<>();
    private List<AdView> mRichADXAds = new ArrayList<>();

    public AdManager(MyApplication application) {
        this.mApp = application;
    }

    /**
     * Looks only at the three caches and ignores system ads, so this stays false until at least
     * one preload has succeeded.
     */
    public boolean hasAd(){
        return (mFacebookAds.size() > 0 || mAdmobAds.size() > 0 || mRichADXAds.size() > 0);
    }

    public SystemAd getNextSystemAd() {
        List<SystemAd> systemAds = mApp.mAppConfig.getData().getSystemAds();

        if(systemAds.size() == 0){
            return null;
        }else{
            // With three ads, calls return items 0, 1 and 2; on the fourth call the index is 3, so
            // it resets and item 0 is returned, leaving the index at 1. A list that shrank below
            // the index also lands on this reset.
            if(currentSystemAdIndex < systemAds.size()){
                return systemAds.get(currentSystemAdIndex++);
            }
            currentSystemAdIndex = 0;
            return systemAds.get(currentSystemAdIndex++);
        }
    }

    /******************* Facebook *********************/
    int facebookAdIndex = 0;

    public NativeAd getFacebookAd() {
        if(mFacebookAds.size() == 0){
            return null;
        }

        // The index moves before the read, so with three cached ads successive calls return items
        // 1, 2, 0, 1 and the first ad comes out last; with one ad the index stays 0.
        if(facebookAdIndex < (mFacebookAds.size() - 1)){
            facebookAdIndex++;
        }else{
            facebookAdIndex = 0;
        }
        return mFacebookAds.get(facebookAdIndex);
    }

    /******************* Admob *********************/
    int admobAdIndex = 0;

    /**
     * Same advance-then-read rotation over the AdMob cache; returns null until a banner has
     * loaded.
     */
    public AdView getAdmobAd() {
        if(mAdmobAds.size() == 0){
            return null;
        }

        if(admobAdIndex < (mAdmobAds.size() - 1)){
            admobAdIndex++;
        }else{
            admobAdIndex = 0;
        }
        return mAdmobAds.get(admobAdIndex);
    }

    /******************* RICHADX *********************/
    int richAdxIndex = 0;

    /**
     * Same rotation over the RichADX cache, whose entries are AdMob AdView instances built with
     * the RichADX unit id.
     */
    public AdView getRichADXAd() {
        if(mRichADXAds.size() == 0){
            return null;
        }

        if(richAdxIndex < (mRichADXAds.size() - 1)){
            richAdxIndex++;
        }else{
            richAdxIndex = 0;
        }
        return mRichADXAds.get(richAdxIndex);
    }

    /**
     * Starts requests in the order AdMob, RichADX, Facebook; results arrive later through
     * listeners, so the caches may still be empty when this returns.
     */
    public void loadAds(final Activity mActivity) {
        MyApplication myApp = (MyApplication)mActivity.getApplication();
        preloadAdmobAd(mActivity, myApp);
        preloadRichADX(mActivity, myApp);
        preloadFacebookAd(mActivity, myApp);
    }

    /******************* Preload & cache ads *********************/
    public void preloadFacebookAd(Activity mContext, MyApplication myApplication) {
        final NativeAd nativeAd = new NativeAd(mContext, myApplication.mAdConfig.getKey().getFacebook().getNative());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                addAdToFacebookCache(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });
        // Request an ad
        nativeAd.loadAd();
    }

    public void addAdToFacebookCache(NativeAd nativeAd) {
        // The contains check keeps a single entry per ad object if the loaded callback fires more
        // than once for it.
        if(!mFacebookAds.contains(nativeAd)){
            mFacebookAds.add(nativeAd);
        }
    }

    public void preloadRichADX(Activity mContext, MyApplication myApplication) {
        final AdView adViewADX = new AdView(mContext);
        adViewADX.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // Richadx.getBanner has no empty-value fallback, so the configured string is used as it
        // is.
        adViewADX.setAdUnitId(myApplication.mAdConfig.getKey().getRichadx().getBanner());
        adViewADX.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                addAdToRichADXCache(adViewADX);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adViewADX.loadAd(adRequest);
    }

    public void addAdToRichADXCache(AdView adViewADX) {
        if(!mRichADXAds.contains(adViewADX)){
            mRichADXAds.add(adViewADX);
        }
    }

    public void preloadAdmobAd(Activity mContext, MyApplication myApplication) {
        final AdView adView = new AdView(mContext);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(myApplication.mAdConfig.getKey().getAdmob().getBanner());
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                addAdToAdmobCache(adView);
            }
        });

        // Unlike the RichADX request, this one registers a test device id.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
    }

    public void addAdToAdmobCache(AdView adView) {
        if(!mAdmobAds.contains(adView)){
            mAdmobAds.add(adView);
        }
    }
}
