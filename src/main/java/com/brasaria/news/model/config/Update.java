package com.brasaria.news.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for data.update of the app config. MainActivity prompts for an update when
 * android_version is above the installed versionCode; force 1 removes the "later" button.
 */
public class Update {

    /**
     * Latest versionCode on the store; 0 (the default) means unknown, so no prompt.
     */
    @SerializedName("android_version")
    @Expose
    private int androidVersion = 0;
    /**
     * 1 means the update is forced.
     */
    @SerializedName("force")
    @Expose
    private int force = 0;
    /**
     * Message of the update dialog.
     */
    @SerializedName("msg")
    @Expose
    private String msg = "";

    public Update() {
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
