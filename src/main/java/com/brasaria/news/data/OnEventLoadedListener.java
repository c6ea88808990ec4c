/*
 * Receives loaded event data; DataLoader passes null after request errors.
 */
package com.brasaria.news.data;

import com.brasaria.news.model.EventData;

public interface OnEventLoadedListener {
    void onEventDataLoaded(EventData eventData);
}
