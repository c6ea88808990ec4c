package com.brasaria.news.drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Adapter for a DragRecyclerView: a long press on a row starts dragging it, and the row moves in
 * this adapter's own list as it is dragged. The list given to the constructor is used (and
 * changed) in place, so a caller that refills it only has to call notifyDataSetChanged().
 * Subclasses create and bind the rows; getData().get(position) is the row's element.
 */
public abstract class DragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    private final List<?> mData;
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

    /**
     * Rows are not swiped away here, so there is nothing to turn off.
     */
    public void setSwipeEnabled(boolean enabled) {
    }

    public void setOnItemDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    /**
     * One drag step: moves the element from from to to in the list, tells the RecyclerView and
     * the listener.
     */
    void moveItem(int from, int to) {
        move(mData, from, to);
        notifyItemMoved(from, to);
        if (mOnDragListener != null) {
            mOnDragListener.onMove(from, to);
        }
    }

    /**
     * End of a drag that started at from and ended at to.
     */
    void dropItem(int from, int to) {
        if (from != to && mOnDragListener != null) {
            mOnDragListener.onDrop(from, to);
        }
    }

    private static <T> void move(List<T> list, int from, int to) {
        list.add(to, list.remove(from));
    }
}
