package com.brasaria.news.drag;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * A vertical RecyclerView whose rows can be reordered by long-press dragging once a DragAdapter
 * is set. The touch handling (an ItemTouchHelper) is attached by setAdapter, not earlier, so item
 * decorations added before the adapter (such as a divider at index 0) keep their indexes. The
 * adapter's listener may be set after setAdapter.
 */
public class DragRecyclerView extends RecyclerView {

    private ItemTouchHelper mItemTouchHelper;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof DragAdapter && mItemTouchHelper == null) {
            mItemTouchHelper = new ItemTouchHelper(new DragCallback());
            mItemTouchHelper.attachToRecyclerView(this);
        }
    }

    @Nullable
    private DragAdapter getDragAdapter() {
        Adapter adapter = getAdapter();
        return adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
    }

    private class DragCallback extends ItemTouchHelper.Callback {
        /**
         * Adapter position where the current drag started, -1 when no drag is running.
         */
        private int mDragFrom = NO_POSITION;
        /**
         * Adapter position the dragged row has reached.
         */
        private int mDragTo = NO_POSITION;

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            DragAdapter adapter = getDragAdapter();
            if (adapter == null) {
                return 0;
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return getDragAdapter() != null;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder,
                              @NonNull ViewHolder target) {
            DragAdapter adapter = getDragAdapter();
            if (adapter == null) {
                return false;
            }
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from == NO_POSITION || to == NO_POSITION) {
                return false;
            }
            adapter.moveItem(from, to);
            if (mDragFrom == NO_POSITION) {
                mDragFrom = from;
            }
            mDragTo = to;
            return true;
        }

        @Override
        public void onSelectedChanged(@Nullable ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                mDragFrom = viewHolder.getAdapterPosition();
                mDragTo = mDragFrom;
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Called once when the dragged row is released and settled.
            int from = mDragFrom;
            int to = mDragTo;
            mDragFrom = NO_POSITION;
            mDragTo = NO_POSITION;
            DragAdapter adapter = getDragAdapter();
            if (adapter != null && from != NO_POSITION && to != NO_POSITION) {
                adapter.dropItem(from, to);
            }
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
            // No swipe flags are given, so no row is swiped.
        }
    }
}
