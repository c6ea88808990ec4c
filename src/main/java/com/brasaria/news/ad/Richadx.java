/*
 * Holds the RichADX unit ids for banner, popup and native placements; AdManager loads the banner
 * id into an AdMob AdView.
 */
package com.brasaria.news.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Richadx {

    @Expose
    @SerializedName("banner")
    private String banner  = "YOUR_RICHADX_AD_UNIT_ID";

    @Expose
    @SerializedName("popup")
    private String popup   = "YOUR_RICHADX_AD_UNIT_ID";

    @Expose
    @SerializedName("native")
    private String _native = "YOUR_RICHADX_AD_UNIT_ID";

    /**
     * Unlike Admob and Facebook, these getters have no empty-value fallback and return exactly
     * what was stored, including null or an empty string.
     */
    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public String getNative() {
        return _native;
    }

    public void setNative(String _native) {
        this._native = _native;
    }
}
