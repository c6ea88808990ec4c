/*
 * Holds ad unit keys per platform, read from the key_ads section that Data maps onto this class.
 * The two Android keys start with default strings, which stay in place when the JSON omits them.
 * The two iOS keys have no default and are null if absent.
 */
package com.brasaria.news.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyAds {

    @SerializedName("fb_android")
    @Expose
    private String fbAndroid = "YOUR_FB_PLACEMENT_ID";
    @SerializedName("fb_ios")
    @Expose
    private String fbIos;
    @SerializedName("admob_ios")
    @Expose
    private String admobIos;
    @SerializedName("admob_android")
    @Expose
    private String admobAndroid = "YOUR_ADMOB_APP_ID";

    public String getFbAndroid() {
        return fbAndroid;
    }

    public void setFbAndroid(String fbAndroid) {
        this.fbAndroid = fbAndroid;
    }

    public String getFbIos() {
        return fbIos;
    }

    public void setFbIos(String fbIos) {
        this.fbIos = fbIos;
    }

    public String getAdmobIos() {
        return admobIos;
    }

    public void setAdmobIos(String admobIos) {
        this.admobIos = admobIos;
    }

    public String getAdmobAndroid() {
        return admobAndroid;
    }

    public void setAdmobAndroid(String admobAndroid) {
        this.admobAndroid = admobAndroid;
    }
}
