// Stand-in for BottomSheetBuilder (com.github.rubensousa.bottomsheetbuilder, not served by any
// registry): collects menu items (id, title, icon) and builds a BottomSheetMenuDialog that lists
// them; a tap on a row dismisses the dialog and reports that item to the click listener.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StyleRes;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

public class BottomSheetBuilder {

    private final Context mContext;
    private final int mTheme;
    public static final int MODE_LIST = 0;

    private final Menu mMenu;
    private BottomSheetItemClickListener mItemClickListener;

    public BottomSheetBuilder(Context context, @StyleRes int theme) {
        mContext = context;
        mTheme = theme;
        // A framework PopupMenu supplies a real Menu whose items carry the ids given to addItem.
        mMenu = new PopupMenu(context, new View(context)).getMenu();
    }

    /** Every mode is shown as a list. */
    public BottomSheetBuilder setMode(int mode) {
        return this;
    }

    public BottomSheetBuilder addItem(int id, String title, @DrawableRes int icon) {
        MenuItem item = mMenu.add(Menu.NONE, id, Menu.NONE, title);
        if (icon != 0) {
            item.setIcon(icon);
        }
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    /** A new dialog showing the items added so far, in order. Call show() on it. */
    public BottomSheetMenuDialog createDialog() {
        return new BottomSheetMenuDialog(mContext, mTheme, mMenu, mItemClickListener);
    }
}
