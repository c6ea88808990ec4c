package com.brasaria.news.util;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

/**
 * The floating "new articles" pill over a news list.
 * <p>
 * Visibility belongs to the caller: it sets VISIBLE and calls doShow() when newer articles are
 * found, and sets GONE and calls hide() once they are loaded; the fragments read getVisibility()
 * to know whether newer articles are waiting. This view never changes its visibility itself.
 * While it is shown, the list attached with attachToRecyclerView() slides it out of sight when
 * the user scrolls on through the list and slides it back when the user scrolls back, like a
 * quick-return bar. Sliding uses translationY only, so the view stays VISIBLE (and clickable once
 * back in place).
 */
public class FloatingRelativeLayout extends RelativeLayout {

    private static final int ANIMATION_DURATION_MS = 200;
    /**
     * Scroll distance per event, in dp, below which the pill does not react.
     */
    private static final int SCROLL_THRESHOLD_DP = 4;

    private final Interpolator mInterpolator = new FastOutSlowInInterpolator();

    /**
     * True between doShow() and hide(): the pill announces new articles.
     */
    private boolean mActive;
    /**
     * True while the pill is in place (not slid away).
     */
    private boolean mInPlace = true;

    private RecyclerView mRecyclerView;
    private final ScrollListener mScrollListener = new ScrollListener();

    public FloatingRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public FloatingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mScrollListener.setScrollThreshold((int) (SCROLL_THRESHOLD_DP * density + 0.5f));
    }

    /**
     * Follows the scrolling of this list: scrolling on towards the end slides the pill away,
     * scrolling back towards the top brings it back. Attaching another list detaches the previous
     * one; null only detaches.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
        }
    }

    /**
     * Announces new articles: slides the pill into place from out of sight. The caller makes the
     * view VISIBLE first.
     */
    public void doShow() {
        boolean wasActive = mActive;
        mActive = true;
        animate().cancel();
        float offset = getHiddenOffset();
        if (offset == 0f) {
            // Not laid out yet (a view that was GONE from the start has no size), so there is no
            // distance to slide: fade in where it stands.
            mInPlace = true;
            setTranslationY(0f);
            setAlpha(0f);
            animate().alpha(1f)
                    .setDuration(ANIMATION_DURATION_MS)
                    .setInterpolator(mInterpolator)
                    .start();
            return;
        }
        if (!wasActive) {
            // A new announcement always comes in from out of sight.
            setTranslationY(offset);
        }
        slideIn();
    }

    /**
     * Ends the announcement: the pill slides out of sight and stops following the list until the
     * next doShow(). The caller makes the view GONE first, in which case it is simply reset.
     */
    public void hide() {
        mActive = false;
        animate().cancel();
        if (getVisibility() == View.VISIBLE && getHeight() > 0) {
            slideOut();
        } else {
            setTranslationY(getHiddenOffset());
            mInPlace = false;
        }
    }

    private void slideIn() {
        mInPlace = true;
        animate().cancel();
        animate().translationY(0f)
                .alpha(1f)
                .setDuration(ANIMATION_DURATION_MS)
                .setInterpolator(mInterpolator)
                .start();
    }

    private void slideOut() {
        mInPlace = false;
        animate().cancel();
        animate().translationY(getHiddenOffset())
                .setDuration(ANIMATION_DURATION_MS)
                .setInterpolator(mInterpolator)
                .start();
    }

    /**
     * The translation that moves the pill just past the nearer edge of its parent: upwards when
     * it sits in the upper half, downwards otherwise. 0 when the view has not been laid out.
     */
    private float getHiddenOffset() {
        int height = getHeight();
        if (height == 0) {
            return 0f;
        }
        int topMargin = 0;
        int bottomMargin = 0;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            topMargin = ((MarginLayoutParams) params).topMargin;
            bottomMargin = ((MarginLayoutParams) params).bottomMargin;
        }
        ViewParent parent = getParent();
        int parentHeight = parent instanceof View ? ((View) parent).getHeight() : 0;
        boolean inUpperHalf = parentHeight == 0 || getTop() + height / 2 <= parentHeight / 2;
        if (inUpperHalf) {
            return -(getBottom() + topMargin);
        }
        return (parentHeight - getTop()) + bottomMargin;
    }

    @Override
    protected void onDetachedFromWindow() {
        animate().cancel();
        super.onDetachedFromWindow();
    }

    private class ScrollListener extends RecyclerViewScrollDetector {
        @Override
        void onScrollUp() {
            // The content moves towards the end of the list: get out of the way.
            if (mActive && mInPlace && getVisibility() == View.VISIBLE) {
                slideOut();
            }
        }

        @Override
        void onScrollDown() {
            // Back towards the top, where the new articles are: show the pill again.
            if (mActive && !mInPlace && getVisibility() == View.VISIBLE) {
                slideIn();
            }
        }
    }
}
