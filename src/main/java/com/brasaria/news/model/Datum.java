/*
 * Holds one event entry read by Gson: an id, a name, an image URL and the Article objects attached
 * to it. It is Serializable, and so is each Article in contentArticle, but the transient ad fields
 * of those articles are dropped whenever the entry is Java-serialized.
 */
package com.brasaria.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Datum implements Serializable
{

    @SerializedName("eventId")
    @Expose
    private int eventId;
    @SerializedName("eventName")
    @Expose
    private String eventName;
    /**
     * Typed as Object, so Gson fills it with whatever the JSON holds (a List, a Map, a String, a
     * Double or a Boolean), and callers must check the type before casting.
     */
    @SerializedName("listArticles")
    @Expose
    private Object listArticles;
    @SerializedName("urlImage")
    @Expose
    private String urlImage;
    @SerializedName("contentArticle")
    @Expose
    private List<Article> contentArticle = null;

    public List<Article> getContentArticle() {
        return contentArticle;
    }

    public void setContentArticle(List<Article> contentArticle) {
        this.contentArticle = contentArticle;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Object getListArticles() {
        return listArticles;
    }

    public void setListArticles(Object listArticles) {
        this.listArticles = listArticles;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

}
