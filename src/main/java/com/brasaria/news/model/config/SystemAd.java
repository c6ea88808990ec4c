package com.brasaria.news.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one house ad in data.system_ads of the app config. Shown by SystemAdHolder;
 * a tap opens link_android.
 */
public class SystemAd {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("call_to_action")
    @Expose
    private String callToAction;
    /**
     * Image URL of the small icon.
     */
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * Image URL of the large cover.
     */
    @SerializedName("cover")
    @Expose
    private String cover;
    /**
     * Click-through URI (web or market link).
     */
    @SerializedName("link_android")
    @Expose
    private String linkAndroid;

    public SystemAd() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLinkAndroid() {
        return linkAndroid;
    }

    public void setLinkAndroid(String linkAndroid) {
        this.linkAndroid = linkAndroid;
    }
}
