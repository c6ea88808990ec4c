/*
 * Holds the AdMob unit ids for banner, popup and native placements, mapped from JSON keys of the
 * same names.
 */
package com.brasaria.news.ad;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Admob {

    @Expose
    @SerializedName("banner")
    private String banner = "YOUR_ADMOB_BANNER_ID";

    @Expose
    @SerializedName("popup")
    private String popup = "YOUR_ADMOB_POPUP_ID";

    @Expose
    @SerializedName("native")
    private String _native;

    public String getBanner() {
        // TextUtils.isEmpty is true for null as well as an empty string, so a blank configured
        // value yields the built-in default instead.
        if(TextUtils.isEmpty(banner)){
            return "YOUR_ADMOB_BANNER_ID";
        }
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPopup() {
        if(TextUtils.isEmpty(popup)){
            return "YOUR_ADMOB_POPUP_ID";
        }
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    /**
     * No initializer and no fallback, so this returns null unless the config or the setter
     * supplies a value.
     */
    public String getNative() {
        return _native;
    }

    public void setNative(String _native) {
        this._native = _native;
    }
}
