/*
 * Holds the Facebook placement ids for banner, popup and native ads; AdManager passes the native
 * id to NativeAd when preloading.
 */
package com.brasaria.news.ad;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Facebook {

    @Expose
    @SerializedName("banner")
    private String banner = "YOUR_FACEBOOK_BANNER_ID";

    @Expose
    @SerializedName("popup")
    private String popup = "YOUR_FACEBOOK_POPUP_ID";

    @Expose
    @SerializedName("native")
    private String _native = "YOUR_FACEBOOK_NATIVE_ID";

    /**
     * Each getter here returns its built-in default when the stored value is null or empty, so
     * setting a blank id never produces a blank placement.
     */
    public String getBanner() {
        if (TextUtils.isEmpty(banner)) {
            return "YOUR_FACEBOOK_BANNER_ID";
        }
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPopup() {
        if (TextUtils.isEmpty(popup)) {
            return "YOUR_FACEBOOK_POPUP_ID";
        }
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public String getNative() {
        if (TextUtils.isEmpty(_native)) {
            return "YOUR_FACEBOOK_NATIVE_ID";
        }
        return _native;
    }

    public void setNative(String _native) {
        this._native = _native;
    }
}
