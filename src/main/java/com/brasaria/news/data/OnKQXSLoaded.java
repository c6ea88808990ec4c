/*
 * Receives the KQXS list; null on a parse or network failure.
 */
package com.brasaria.news.data;

import com.brasaria.news.model.KQXS;

import java.util.List;

public interface OnKQXSLoaded {
    void onKQXSLoaded(List<KQXS> kqxsList);
}
