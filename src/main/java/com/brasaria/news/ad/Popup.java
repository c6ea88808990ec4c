/*
 * Names the ad network for one popup slot; OrderShow builds its default popup order from these.
 */
package com.brasaria.news.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Popup {

    /**
     * Unlike Banner, there is no default, so the no-argument constructor leaves this null.
     */
    @Expose
    @SerializedName("ads_network")
    private String adsNetwork;

    public Popup() {
    }

    public Popup(String adsNetwork) {
        this.adsNetwork = adsNetwork;
    }

    public String getAdsNetwork() {
        return adsNetwork;
    }

    public void setAdsNetwork(String adsNetwork) {
        this.adsNetwork = adsNetwork;
    }
}
