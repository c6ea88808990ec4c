// Stand-in for BadgeView (q.rorbin.badgeview, not served by any registry): a badge (a number in a
// filled circle, or a dot) shown over the top-right corner of a target view. Setters chain.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** n > 0 shows the number ("99+" above 99), n < 0 shows a dot, 0 hides the badge. */
    Badge setBadgeNumber(int badgeNumber);

    Badge setBadgeBackgroundColor(int color);

    Badge setShowShadow(boolean showShadow);

    /** Space between the text and the edge of the filled shape. */
    Badge setBadgePadding(float padding, boolean isDpValue);

    /** Distance of the badge from the target's right (x) and top (y) edges. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** Shows the badge over the target view; the target must be in a layout. */
    Badge bindTarget(View targetView);

    /** A listener makes the badge draggable: dragged far enough and released, it is dismissed. */
    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    /** Hides the badge (as setBadgeNumber(0)); the animation flag is ignored. */
    void hide(boolean animate);

    interface OnDragStateChangedListener {

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
