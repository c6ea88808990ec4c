package com.brasaria.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson model for one news site from "website" → data.websites. It travels in intent extras and
 * fragment arguments and is cached in Paper through Websites, so it is Serializable and keeps a
 * public no-arg constructor.
 * Id 666666 is the combined "Tổng hợp" site and 222222 the pseudo-site of the video tabs.
 */
public class Website implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;
    @SerializedName("categories")
    @Expose
    private List<Category> categories = new ArrayList<>();

    /**
     * Category id → category, built from the category list. It is transient, so Gson, Java
     * serialization and Paper (Kryo) all skip it; getCategoryMap() builds it again when needed.
     */
    private transient Map<Integer, Category> categoryMap;

    public Website() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Never null: a site sent without categories (or built in code, like the video pseudo-site)
     * gets an empty list.
     */
    public List<Category> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    /**
     * Replaces the list; the id map is rebuilt from the new list on the next getCategoryMap().
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        this.categoryMap = null;
    }

    /**
     * A copy with the same id, name and icon and its own category list (same Category objects),
     * so setCategories on the copy leaves this site untouched.
     */
    public Website cloneTo() {
        Website website = new Website();
        website.id = id;
        website.name = name;
        website.iconUrl = iconUrl;
        website.categories = new ArrayList<>(getCategories());
        return website;
    }

    /**
     * Builds the id → Category map from the current category list. Null entries and categories
     * without an id are left out.
     */
    public void buildCategoryMap() {
        Map<Integer, Category> map = new HashMap<>();
        for (Category category : getCategories()) {
            if (category != null && category.getId() != null) {
                map.put(category.getId(), category);
            }
        }
        categoryMap = map;
    }

    /**
     * Never null; built on first use, e.g. after the site came back from an intent extra or from
     * Paper, where the transient map is not restored.
     */
    public Map<Integer, Category> getCategoryMap() {
        if (categoryMap == null) {
            buildCategoryMap();
        }
        return categoryMap;
    }
}
