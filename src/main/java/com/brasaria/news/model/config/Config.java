package com.brasaria.news.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the whole app config (app.json): {"data": Data, "timeRead": seconds}. The app
 * starts with new Config() and falls back to it on a failed load, so every value has a usable
 * default and getData() is never null.
 */
public class Config {

    @SerializedName("data")
    @Expose
    private Data data = new Data();

    /**
     * Seconds an article must stay open before it counts as read. Defaults to 10 when the key is
     * absent.
     */
    @SerializedName("timeRead")
    @Expose
    private int timeRead = 10;

    public Config() {
    }

    /**
     * Never null, even when the JSON has "data": null.
     */
    public Data getData() {
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getTimeRead() {
        return timeRead;
    }

    public void setTimeRead(int timeRead) {
        this.timeRead = timeRead;
    }
}
