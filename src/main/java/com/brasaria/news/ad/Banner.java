/*
 * Names the ad network for one banner slot; OrderShow builds its default banner order from these.
 */
package com.brasaria.news.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {

    /**
     * Defaults to facebook when built with the no-argument constructor.
     */
    @Expose
    @SerializedName("ads_network")
    private String adsNetwork = "facebook";

    public Banner() {
    }

    public Banner(String adsNetwork) {
        this.adsNetwork = adsNetwork;
    }

    public String getAdsNetwork() {
        return adsNetwork;
    }

    public void setAdsNetwork(String adsNetwork) {
        this.adsNetwork = adsNetwork;
    }
}
