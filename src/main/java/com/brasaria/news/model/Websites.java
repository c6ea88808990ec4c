package com.brasaria.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for the "data" object of the "website" endpoint: {"websites": [Website...]}.
 * Cached in Paper, so it keeps a public no-arg constructor.
 */
public class Websites implements Serializable {

    /**
     * Stays null when the JSON has no "websites" array; DataLoader checks for that.
     */
    @SerializedName("websites")
    @Expose
    private List<Website> websites = null;

    public Websites() {
    }

    public List<Website> getWebsites() {
        return websites;
    }

    public void setWebsites(List<Website> websites) {
        this.websites = websites;
    }
}
