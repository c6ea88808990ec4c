/*
 * Holds three integer settings read from the JSON keys start_app, end_app and detail_news, each
 * with a plain getter and setter.
 */
package com.brasaria.news.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionShow {
    @Expose
    @SerializedName("start_app")
    private int startApp = 0;

    @Expose
    @SerializedName("end_app")
    private int endApp = 0;

    /**
     * Unlike the other two fields, which start at 0, this one starts at 1, and the initial value
     * stays when the JSON leaves the key out.
     */
    @Expose
    @SerializedName("detail_news")
    private int detailNews = 1;

    public int getStartApp() {
        return startApp;
    }

    public void setStartApp(int startApp) {
        this.startApp = startApp;
    }

    public int getEndApp() {
        return endApp;
    }

    public void setEndApp(int endApp) {
        this.endApp = endApp;
    }

    public int getDetailNews() {
        return detailNews;
    }

    public void setDetailNews(int detailNews) {
        this.detailNews = detailNews;
    }
}
