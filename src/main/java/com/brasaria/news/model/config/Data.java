/*
 * Top-level config read by Gson: ad rates, three int flags, update info, ad keys and a list of
 * SystemAd entries. Every object field and the list start non-null, so a config that lacks any
 * section still returns usable defaults from the getters. Only an explicit JSON null, or a setter
 * called with null, leaves one of them null.
 */
package com.brasaria.news.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {

    @SerializedName("ads_rate")
    @Expose
    private AdsRate adsRate = new AdsRate();
    /**
     * flagAds, showEvent and adsStream are plain ints that default to 0 when their keys are
     * absent; no range is enforced here.
     */
    @SerializedName("flagAds")
    @Expose
    private int flagAds = 0;
    @SerializedName("showEvent")
    @Expose
    private int showEvent = 0;
    @SerializedName("adsStream")
    @Expose
    private int adsStream = 0;
    @SerializedName("update")
    @Expose
    private Update update = new Update();
    @SerializedName("key_ads")
    @Expose
    private KeyAds keyAds = new KeyAds();
    @SerializedName("system_ads")
    @Expose
    private List<SystemAd> systemAds = new ArrayList<>();

    public AdsRate getAdsRate() {
        return adsRate;
    }

    public void setAdsRate(AdsRate adsRate) {
        this.adsRate = adsRate;
    }

    public int getFlagAds() {
        return flagAds;
    }

    public void setFlagAds(int flagAds) {
        this.flagAds = flagAds;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public KeyAds getKeyAds() {
        return keyAds;
    }

    public void setKeyAds(KeyAds keyAds) {
        this.keyAds = keyAds;
    }

    public List<SystemAd> getSystemAds() {
        return systemAds;
    }

    public void setSystemAds(List<SystemAd> systemAds) {
        this.systemAds = systemAds;
    }

    public int getShowEvent() {
        return showEvent;
    }

    public void setShowEvent(int showEvent) {
        this.showEvent = showEvent;
    }

    public int getAdsStream() {
        return adsStream;
    }

    public void setAdsStream(int adsStream) {
        this.adsStream = adsStream;
    }
}
