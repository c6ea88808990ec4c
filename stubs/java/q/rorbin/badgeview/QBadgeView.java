// Stand-in for BadgeView (q.rorbin.badgeview, not served by any registry): a View that draws the
// badge number (or a dot) in a filled circle over the top-right corner of its target. bindTarget
// adds this view as a full-size child of the target when the target is a FrameLayout; any other
// target is replaced in its parent by a FrameLayout holding the target and this view. The view is
// GONE while the badge is hidden (number 0) and VISIBLE otherwise. With a drag listener set, the
// badge can be dragged; released far enough away it is dismissed.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private static final int STATE_START = 1;
    private static final int STATE_DRAGGING = 2;
    private static final int STATE_DRAGGING_OUT_OF_RANGE = 3;
    private static final int STATE_CANCELED = 4;
    private static final int STATE_SUCCEED = 5;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    private final PointF mDragCenter = new PointF();

    private int mBadgeNumber;
    private float mPadding;
    private float mOffsetX;
    private float mOffsetY;
    private boolean mShowShadow = true;
    private View mTarget;
    private OnDragStateChangedListener mDragListener;
    private boolean mDragging;
    private boolean mOutOfRange;
    private float mDownX;
    private float mDownY;

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(0xFFE84E40);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        mPadding = dp(5);
        mOffsetX = dp(1);
        mOffsetY = dp(1);
        updateShadow();
        setVisibility(GONE);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        updateShadow();
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        ViewParent oldParent = getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(this);
        }
        ViewGroup.LayoutParams full = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (targetView instanceof FrameLayout) {
            ((FrameLayout) targetView).addView(this, full);
        } else {
            ViewParent parent = targetView.getParent();
            if (!(parent instanceof ViewGroup)) {
                throw new IllegalStateException("targetView must have a parent ViewGroup");
            }
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            group.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            group.addView(container, index, params);
            container.addView(targetView, new ViewGroup.LayoutParams(full));
            container.addView(this, full);
        }
        mTarget = targetView;
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        mDragListener = listener;
        return this;
    }

    @Override
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    private void updateShadow() {
        if (mShowShadow) {
            mBackgroundPaint.setShadowLayer(dp(1), 0, dp(1), 0x33000000);
        } else {
            mBackgroundPaint.clearShadowLayer();
        }
    }

    private String badgeText() {
        if (mBadgeNumber < 0) {
            return null;
        }
        return mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
    }

    /** Places the badge rectangle at its resting place (top-right corner, minus the offsets). */
    private void measureBadge() {
        String text = badgeText();
        float height;
        float width;
        if (text == null) {
            height = mTextPaint.getTextSize() * 0.8f;
            width = height;
        } else {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            height = (fm.descent - fm.ascent) + 2 * mPadding;
            width = Math.max(height, mTextPaint.measureText(text) + 2 * mPadding);
        }
        float right = getWidth() - mOffsetX;
        float top = mOffsetY;
        mBadgeRect.set(right - width, top, right, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeNumber == 0) {
            return;
        }
        measureBadge();
        if (mDragging) {
            mBadgeRect.offset(mDragCenter.x - mBadgeRect.centerX(), mDragCenter.y - mBadgeRect.centerY());
        }
        float radius = mBadgeRect.height() / 2f;
        canvas.drawRoundRect(mBadgeRect, radius, radius, mBackgroundPaint);
        String text = badgeText();
        if (text != null) {
            float baseline = mBadgeRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(text, mBadgeRect.centerX(), baseline, mTextPaint);
        }
    }

    /** Dragging starts only on the badge itself; touches elsewhere go to the target. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragListener == null || mBadgeNumber == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                measureBadge();
                RectF hit = new RectF(mBadgeRect);
                hit.inset(-dp(4), -dp(4));
                if (!hit.contains(event.getX(), event.getY())) {
                    return false;
                }
                mDragging = true;
                mOutOfRange = false;
                mDownX = event.getX();
                mDownY = event.getY();
                mDragCenter.set(mBadgeRect.centerX(), mBadgeRect.centerY());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mDragListener.onDragStateChanged(STATE_START, this, mTarget);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging) {
                    return false;
                }
                measureBadge();
                mDragCenter.set(mBadgeRect.centerX() + event.getX() - mDownX,
                        mBadgeRect.centerY() + event.getY() - mDownY);
                mOutOfRange = distanceMoved(event) > dragRange();
                mDragListener.onDragStateChanged(mOutOfRange ? STATE_DRAGGING_OUT_OF_RANGE : STATE_DRAGGING,
                        this, mTarget);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (!mDragging) {
                    return false;
                }
                boolean tap = distanceMoved(event) < dp(4);
                mDragging = false;
                if (mOutOfRange) {
                    // A badge dragged out of range is hidden at once here, with no animation,
                    // unlike the library, which plays an exploding animation before it hides the
                    // badge.
                    setBadgeNumber(0);
                    mDragListener.onDragStateChanged(STATE_SUCCEED, this, mTarget);
                } else {
                    mDragListener.onDragStateChanged(STATE_CANCELED, this, mTarget);
                    if (tap && mTarget != null) {
                        // A tap on the badge still counts as a tap on the target.
                        mTarget.performClick();
                    }
                }
                mOutOfRange = false;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mDragging) {
                    mDragging = false;
                    mOutOfRange = false;
                    mDragListener.onDragStateChanged(STATE_CANCELED, this, mTarget);
                    invalidate();
                }
                return true;
            }
            default:
                return mDragging;
        }
    }

    private float distanceMoved(MotionEvent event) {
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private float dragRange() {
        return Math.max(dp(24), mBadgeRect.height() * 2f);
    }
}
