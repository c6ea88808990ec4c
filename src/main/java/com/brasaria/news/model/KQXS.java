package com.brasaria.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one region of the lottery results ("kết quả xổ số") from "kqxs" →
 * data.kqxsLists[], in the order North, Central, South. data is an HTML fragment whose cells carry
 * the classes tinh, giaidb and giai1 … giai8.
 */
public class KQXS {

    @SerializedName("data")
    @Expose
    private String data;

    public KQXS() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
