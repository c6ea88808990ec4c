package com.brasaria.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the whole body of "admin/events": {"data": [Datum...]}.
 */
public class EventData {

    /**
     * Stays null when the body has no "data" array; SuKienFragment checks for that.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public EventData() {
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
