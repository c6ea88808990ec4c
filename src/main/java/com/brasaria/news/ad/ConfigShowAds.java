package com.brasaria.news.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Timing of popup ads, from config_show_ads of the ads config. Both times are in seconds. The
 * defaults (first popup 60 s after launch, then at most one every 300 s) apply when the config
 * omits a key or fails to load.
 */
public class ConfigShowAds {

    /**
     * Seconds after launch before the first popup ad; 0 allows one at launch.
     */
    @Expose
    @SerializedName("start_time")
    private int startTime = 60;

    /**
     * Minimum seconds between two popup ads.
     */
    @Expose
    @SerializedName("offset_time")
    private int offsetTime = 300;

    @Expose
    @SerializedName("action_show")
    private ActionShow actionShow = new ActionShow();

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    /**
     * Never null, even when the JSON has "action_show": null.
     */
    public ActionShow getActionShow() {
        if (actionShow == null) {
            actionShow = new ActionShow();
        }
        return actionShow;
    }

    public void setActionShow(ActionShow actionShow) {
        this.actionShow = actionShow;
    }
}
