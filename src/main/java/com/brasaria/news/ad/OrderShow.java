/*
 * Holds the order of ad networks for banner and popup slots, as lists of Banner and Popup entries.
 */
package com.brasaria.news.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderShow {

    @Expose
    @SerializedName("banner")
    private List<Banner> banner = new ArrayList<>();

    @Expose
    @SerializedName("popup")
    private List<Popup> popup = new ArrayList<>();

    /**
     * Both lists default to facebook, then admob, then richadx; a configuration that supplies its
     * own list replaces this default through the field mapping or the setter.
     */
    public OrderShow() {
        banner.clear();
        popup.clear();

        banner.add(new Banner("facebook"));
        banner.add(new Banner("admob"));
        banner.add(new Banner("richadx"));

        popup.add(new Popup("facebook"));
        popup.add(new Popup("admob"));
        popup.add(new Popup("richadx"));
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<Popup> getPopup() {
        return popup;
    }

    public void setPopup(List<Popup> popup) {
        this.popup = popup;
    }
}
