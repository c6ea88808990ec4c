/*
 * Scroll listener that turns vertical scroll deltas larger than a threshold into calls to
 * onScrollUp or onScrollDown.
 */
package com.brasaria.news.util;

import android.support.v7.widget.RecyclerView;

abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
    private int mScrollThreshold;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The threshold starts at 0, so any nonzero dy counts; with a threshold of 10, dy 12 calls
        // onScrollUp and dy -5 calls nothing.
        boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
        if (isSignificantDelta) {
            if (dy > 0) {
                onScrollUp();
            } else {
                onScrollDown();
            }
        }
    }

    abstract void onScrollUp();

    abstract void onScrollDown();

    public void setScrollThreshold(int scrollThreshold) {
        mScrollThreshold = scrollThreshold;
    }
}
