// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex, not served by any
// registry): design's BottomNavigationView plus access to the item views by position, selection
// by position, the label text size, and switching the shifting animations off (with design
// 28.0.0's label visibility mode and horizontal translation).
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {

    /** Label size in sp set through setTextSize, or -1 to keep the library's. */
    private float mTextSizeSp = -1f;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view holding the item views, one per menu item in menu order. */
    private BottomNavigationMenuView getBottomNavigationMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomNavigationMenuView) {
                return (BottomNavigationMenuView) child;
            }
        }
        return (BottomNavigationMenuView) getChildAt(0);
    }

    /** The item view at that position (the views badges bind to). */
    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) getBottomNavigationMenuView().getChildAt(position);
    }

    /** Selects the item at that position, as a tap would (the selection listener is called). */
    public BottomNavigationViewEx setCurrentItem(int position) {
        setSelectedItemId(getMenu().getItem(position).getItemId());
        return this;
    }

    /** Sets the text size, in sp, of every item label (selected and unselected). */
    public BottomNavigationViewEx setTextSize(float sp) {
        mTextSizeSp = sp;
        applyTextSize();
        return this;
    }

    /** false: items keep their place when selected (no horizontal shift). */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        applyTextSize();
        return this;
    }

    /** false: every item always shows its label and takes the same width. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        applyTextSize();
        return this;
    }

    private void applyTextSize() {
        if (mTextSizeSp <= 0) {
            return;
        }
        ViewGroup menuView = getBottomNavigationMenuView();
        if (menuView == null) {
            return;
        }
        for (int i = 0; i < menuView.getChildCount(); i++) {
            setLabelSizes(menuView.getChildAt(i));
        }
        requestLayout();
    }

    private void setLabelSizes(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setLabelSizes(group.getChildAt(i));
            }
        }
    }
}
