package com.brasaria.news.drag;

/**
 * Receives the changes a user makes to a DragAdapter's list. Positions are adapter positions.
 */
public interface OnDragListener {

    /**
     * Called once when a dragged item is released at a new place: the item that was at from is
     * now at to (as after list.add(to, list.remove(from))). Not called when it is dropped back
     * where it started.
     */
    void onDrop(int from, int to);

    /**
     * For a swiped-away item. DragRecyclerView offers no swiping, so it is not called.
     */
    void onSwiped(int position);

    /**
     * Called for every step of a drag, after the item moved in the list from from to to.
     */
    void onMove(int from, int to);
}
