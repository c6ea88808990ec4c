/*
 * Callback that receives a Set of Integer items, which holds no duplicates.
 */
package com.brasaria.news.util;

import java.util.Set;

public interface OnCategorySelectedItemsListener {
    public void onSelectCategoryItems(Set<Integer> items);
}
