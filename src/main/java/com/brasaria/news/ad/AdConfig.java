/*
 * Root of the ad configuration, joining the per-network unit ids (key), the network order for
 * banners and popups (order_show) and the config_show_ads section; AdManager reaches the ids
 * through getKey().
 */
package com.brasaria.news.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfig {

    /**
     * Each section starts as a fresh default object, so a configuration missing a section still
     * yields a non-null value until a setter replaces it.
     */
    @Expose
    @SerializedName("key")
    private Key key = new Key();

    @Expose
    @SerializedName("order_show")
    private OrderShow orderShow = new OrderShow();

    @Expose
    @SerializedName("config_show_ads")
    private ConfigShowAds configShowAds = new ConfigShowAds();

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    public OrderShow getOrderShow() {
        return orderShow;
    }

    public void setOrderShow(OrderShow orderShow) {
        this.orderShow = orderShow;
    }

    public ConfigShowAds getConfigShowAds() {
        return configShowAds;
    }

    public void setConfigShowAds(ConfigShowAds configShowAds) {
        this.configShowAds = configShowAds;
    }
}
