/*
 * Holds three int rates under the keys fb, admob and other, read by Gson. Missing keys keep the
 * defaults, which put 100 on fb and 0 on the other two; nothing checks that the values add up to
 * 100 or stay non-negative.
 */
package com.brasaria.news.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsRate {

    @SerializedName("fb")
    @Expose
    private int fb = 100;

    @SerializedName("admob")
    @Expose
    private int admob = 0;

    @SerializedName("other")
    @Expose
    private int other = 0;

    public int getFb() {
        return fb;
    }

    public void setFb(int fb) {
        this.fb = fb;
    }

    public int getAdmob() {
        return admob;
    }

    public void setAdmob(int admob) {
        this.admob = admob;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }
}
