/*
 * View that fills a right triangle whose legs run along its top and right edges. setColor changes
 * the fill and invalidates the view, so the next draw uses the new color.
 */
package com.brasaria.news.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {

    private int color = Color.parseColor("#efefef");

    public TriangleShapeView(Context context) {
        super(context);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();

        // Integer division: with width 101, half is 50, and the edge is still at x = 101.
        int halfWidth = width / 2;

        // right triangle in the top-right quarter of the view
        final Path path = new Path();
        // For width 100 the vertices are (50,0), (100,0) and (100,50); the height is never read,
        // so a view shorter than half its width clips the triangle.
        path.moveTo(halfWidth, 0);
        path.lineTo(width, 0);
        path.lineTo(width, halfWidth);
        path.lineTo(halfWidth, 0);
        path.close();
        // A new Paint with default settings is created on each draw, and only its color is set.
        Paint paint = new Paint();
        paint.setColor(this.color);
        canvas.drawPath(path, paint);
    }
}
