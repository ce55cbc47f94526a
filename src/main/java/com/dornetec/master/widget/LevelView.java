/*
 * Draws a level from public fields set by the owning screen. pitchAngle and rollAngle are only
 * stored here, and drawing reads just the points and radii. Sizes come from onSizeChanged, so both
 * radii are zero until layout. The bubble's colour depends on its distance from the centre.
 */
package com.dornetec.master.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spirit level: a ring with cross hairs and a bubble at bubblePoint, which the screen moves by
 * the pitch and roll; the bubble turns green when it is level.
 */
public class LevelView extends View {
    public double pitchAngle;
    public double rollAngle;
    public float outerRadius;
    public float bubbleRadius;
    public PointF centerPoint = new PointF();
    public PointF bubblePoint = new PointF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring uses 90% of half the shorter side: a 400 by 600 view gives 180, and the bubble
        // gets an eighth of that, 22.5.
        outerRadius = Math.min(w, h) / 2f * 0.9f;
        bubbleRadius = outerRadius / 8;
        centerPoint.set(w / 2f, h / 2f);
        // A new PointF re-centres the bubble on every resize, so a caller must re-read bubblePoint
        // afterwards rather than keep the old object.
        bubblePoint = new PointF(centerPoint.x, centerPoint.y);
    }

    /** Whether point lies farther than limit from the centre. */
    public boolean isOutOfBounds(PointF point, float limit) {
        return Math.hypot(point.x - centerPoint.x, point.y - centerPoint.y) > limit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerRadius / 60);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerPoint.x, centerPoint.y, outerRadius, paint);
        canvas.drawCircle(centerPoint.x, centerPoint.y, bubbleRadius * 1.5f, paint);
        canvas.drawLine(centerPoint.x - outerRadius, centerPoint.y, centerPoint.x + outerRadius, centerPoint.y, paint);
        canvas.drawLine(centerPoint.x, centerPoint.y - outerRadius, centerPoint.x, centerPoint.y + outerRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        // Level when the bubble's centre lies within half a bubble radius of the middle, e.g.
        // 11.25 pixels for a radius of 22.5.
        boolean level = !isOutOfBounds(bubblePoint, bubbleRadius / 2);
        paint.setColor(level ? Color.rgb(67, 160, 71) : Color.rgb(255, 193, 7));
        canvas.drawCircle(bubblePoint.x, bubblePoint.y, bubbleRadius, paint);
    }
}
