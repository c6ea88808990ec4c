/*
 * Groups the unit id objects for AdMob, Facebook and RichADX under the config's key section;
 * AdManager reads them through AdConfig.getKey().
 */
package com.brasaria.news.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Key {

    /**
     * Fields start with default objects, so chained lookups such as
     * getKey().getAdmob().getBanner() meet no null unless a setter passes one.
     */
    @Expose
    @SerializedName("admob")
    private Admob admob = new Admob();

    @Expose
    @SerializedName("facebook")
    private Facebook facebook = new Facebook();

    @Expose
    @SerializedName("richadx")
    private Richadx richadx = new Richadx();

    public Admob getAdmob() {
        return admob;
    }

    public void setAdmob(Admob admob) {
        this.admob = admob;
    }

    public Facebook getFacebook() {
        return facebook;
    }

    public void setFacebook(Facebook facebook) {
        this.facebook = facebook;
    }

    public Richadx getRichadx() {
        return richadx;
    }

    public void setRichadx(Richadx richadx) {
        this.richadx = richadx;
    }
}
