package com.brasaria.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the whole body of "admin/eventinfo?eventId=": {"data": Datum}, whose
 * contentArticle holds the event's articles.
 */
public class EventInfoData {

    /**
     * Stays null when the body has no "data" object; DataLoader checks for that.
     */
    @SerializedName("data")
    @Expose
    private Datum data;

    public EventInfoData() {
    }

    public Datum getData() {
        return data;
    }

    public void setData(Datum data) {
        this.data = data;
    }
}
