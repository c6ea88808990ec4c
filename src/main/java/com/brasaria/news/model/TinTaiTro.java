package com.brasaria.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one sponsored article ("tin tài trợ") from "articles/tintaitro" → data[].
 * Article.tinTaiTro is not transient and Article is Serializable, so this is Serializable too.
 * position, topics and position_relative are comma-separated integers ("3,8", "1, 2");
 * Util.convertToInteger rejects empty pieces, so the server must send them clean.
 */
public class TinTaiTro implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("thumb")
    @Expose
    private String coverUrl;
    @SerializedName("advertiser")
    @Expose
    private String advertiser;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Positions in a category list where the item is inserted.
     */
    @SerializedName("position")
    @Expose
    private String position;
    /**
     * Category ids whose lists get the item.
     */
    @SerializedName("topics")
    @Expose
    private String topics;
    /**
     * Positions in the related-articles list of the reader.
     */
    @SerializedName("position_relative")
    @Expose
    private String positionRelative;

    public TinTaiTro() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getPositionRelative() {
        return positionRelative;
    }

    public void setPositionRelative(String positionRelative) {
        this.positionRelative = positionRelative;
    }
}
