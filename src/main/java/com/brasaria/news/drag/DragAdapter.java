package com.brasaria.news.drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Adapter for a DragRecyclerView: a long press on a row starts dragging it, and the row moves in
 * this adapter's own list as it is dragged; swiping a row away removes it, but only when swiping
 * is enabled. The list given to the constructor is used (and changed) in place, so a caller that
 * refills it only has to call notifyDataSetChanged().
 * Subclasses create and bind the rows; getData().get(position) is the row's element.
 */
public abstract class DragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    private final List<?> mData;
    private boolean mSwipeEnabled = true;
    private OnDragListener mOnDragListener;

    public DragAdapter(Context context, List<?> data) {
        mContext = context;
        mData = data;
    }

    /**
     * The list this adapter shows and reorders (the same instance as given to the constructor).
     */
    public List<?> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public void setOnItemDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    /**
     * One drag step: moves the element from from to to in the list, tells the RecyclerView and
     * the listener. Returns false (and changes nothing) for positions outside the list.
     */
    boolean moveItem(int from, int to) {
        int count = getItemCount();
        if (from < 0 || to < 0 || from >= count || to >= count) {
            return false;
        }
        if (from == to) {
            return true;
        }
        move(mData, from, to);
        notifyItemMoved(from, to);
        if (mOnDragListener != null) {
            mOnDragListener.onMove(from, to);
        }
        return true;
    }

    /**
     * End of a drag that started at from and ended at to.
     */
    void dropItem(int from, int to) {
        if (from != to && mOnDragListener != null) {
            mOnDragListener.onDrop(from, to);
        }
    }

    /**
     * A row was swiped away: removes it from the list and tells the RecyclerView and the
     * listener.
     */
    void removeItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        if (mOnDragListener != null) {
            mOnDragListener.onSwiped(position);
        }
    }

    private static <T> void move(List<T> list, int from, int to) {
        list.add(to, list.remove(from));
    }
}
