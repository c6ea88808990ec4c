// Stand-in for BottomSheetBuilder (com.github.rubensousa.bottomsheetbuilder, not served by any
// registry): told which menu item was tapped; getItemId() is the id given to addItem.
package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {

    void onBottomSheetItemClick(MenuItem item);
}
