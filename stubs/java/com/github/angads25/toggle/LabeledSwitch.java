// Stand-in for angads25 Toggle (com.github.angads25.toggle, not served by any registry): a
// two-state switch drawn as a rounded track with a round knob and an ON/OFF label. A click
// flips it and tells the OnToggledListener; setOn changes the state without telling it.
// It reads no custom XML attributes.
package com.github.angads25.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public class LabeledSwitch extends View {

    private static final int COLOR_ON = 0xFF4CAF50;
    private static final int COLOR_OFF = 0xFFBDBDBD;
    private static final int COLOR_KNOB = Color.WHITE;
    private static final String LABEL_ON = "ON";
    private static final String LABEL_OFF = "OFF";

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    private boolean mOn;
    private OnToggledListener mOnToggledListener;

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mKnobPaint.setColor(COLOR_KNOB);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        setClickable(true);
        setFocusable(true);
    }

    /** Sets the state without calling the OnToggledListener. */
    public void setOn(boolean on) {
        if (mOn != on) {
            mOn = on;
            invalidate();
        }
    }

    public void setOnToggledListener(OnToggledListener onToggledListener) {
        mOnToggledListener = onToggledListener;
    }

    /** A click (touch or programmatic) flips the state and reports it. */
    @Override
    public boolean performClick() {
        if (isEnabled()) {
            mOn = !mOn;
            invalidate();
            if (mOnToggledListener != null) {
                mOnToggledListener.onSwitched(this, mOn);
            }
        }
        return super.performClick();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) dp(56) + getPaddingLeft() + getPaddingRight();
        int height = (int) dp(28) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        int alpha = isEnabled() ? 255 : 128;
        mTrack.set(left, top, right, bottom);
        float radius = mTrack.height() / 2f;
        mTrackPaint.setColor(mOn ? COLOR_ON : COLOR_OFF);
        mTrackPaint.setAlpha(alpha);
        canvas.drawRoundRect(mTrack, radius, radius, mTrackPaint);

        float inset = Math.max(1f, dp(2));
        float knobRadius = radius - inset;
        float knobX = mOn ? right - radius : left + radius;
        float centerY = mTrack.centerY();
        mKnobPaint.setAlpha(alpha);
        canvas.drawCircle(knobX, centerY, knobRadius, mKnobPaint);

        // The label sits in the part of the track the knob leaves free.
        String label = mOn ? LABEL_ON : LABEL_OFF;
        float textX = mOn ? (left + right - 2 * radius) / 2f : (left + 2 * radius + right) / 2f;
        float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        mTextPaint.setAlpha(alpha);
        canvas.drawText(label, textX, textY, mTextPaint);
    }
}
