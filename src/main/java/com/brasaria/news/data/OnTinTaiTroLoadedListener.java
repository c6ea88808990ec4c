/*
 * Receives the TinTaiTro list; null when the request or parsing fails.
 */
package com.brasaria.news.data;

import com.brasaria.news.model.TinTaiTro;

import java.util.List;

public interface OnTinTaiTroLoadedListener {
    void onTinTaiTroLoaded(List<TinTaiTro> tinTaiTroList);
}
