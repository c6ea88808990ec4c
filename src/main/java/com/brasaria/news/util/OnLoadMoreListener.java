/*
 * Single callback method that takes no arguments and returns nothing.
 */
package com.brasaria.news.util;

public interface OnLoadMoreListener {
    void onLoadMore();
}
