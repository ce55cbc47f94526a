/*
 * Progress is an integer from 0 to maxProgress. setProgress clamps and redraws, and onTouchEvent
 * maps the finger's y to a progress through setProgress before telling the listener. The thumb's
 * centre travels the height minus one thumb height, so the thumb never leaves the view. The
 * listener's methods all have defaults, so a caller overrides only those it needs.
 */
package com.dornetec.master.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A slider along its height: a track, the filled part and a thumb; dragging reports the progress. */
public class VerticalSeekBar extends View {
    public int mThumbWidth = 60;
    public int mThumbHeight = 60;
    public Rect mThumbRect = new Rect();
    private int progress;
    private int maxProgress = 100;
    private int orientation;
    private float innerProgressWidth;
    private OnSlideChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSlideChangeListener {
        default void onStart(VerticalSeekBar slideView, int progress) {}
        default void onProgress(VerticalSeekBar slideView, int progress) {}
        default void onStop(VerticalSeekBar slideView, int progress) {}
    }

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerProgressWidth = 4 * getResources().getDisplayMetrics().density;
    }

    /**
     * Clamped to 0..maxProgress, so 130 becomes 100 with the default maximum.
     */
    public void setProgress(int progress) { this.progress = Math.max(0, Math.min(maxProgress, progress)); invalidate(); }
    public void setMaxProgress(int maxProgress) { this.maxProgress = maxProgress; invalidate(); }
    /** 0: progress grows from the bottom up; 1: from the top down. */
    public void setOrientation(int orientation) { this.orientation = orientation; invalidate(); }
    /**
     * Takes density-independent units: 4 on a density of 2.5 gives a 10-pixel line.
     */
    public void setmInnerProgressWidth(int dp) { innerProgressWidth = dp * getResources().getDisplayMetrics().density; invalidate(); }
    public void setOnSlideChangeListener(OnSlideChangeListener listener) { this.listener = listener; }

    private float thumbCenterY() {
        float travel = getHeight() - mThumbHeight;
        float fraction = maxProgress == 0 ? 0 : progress / (float) maxProgress;
        // Bottom-up example: height 360, thumb 60 and progress 25 of 100 give a travel of 300 and
        // a centre of 30 + 0.75 × 300 = 255.
        return mThumbHeight / 2f + (orientation == 0 ? (1 - fraction) * travel : fraction * travel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float ty = thumbCenterY();
        paint.setStrokeWidth(innerProgressWidth);
        paint.setColor(Color.argb(0x80, 255, 255, 255));
        canvas.drawLine(cx, mThumbHeight / 2f, cx, getHeight() - mThumbHeight / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx, ty, cx, orientation == 0 ? getHeight() - mThumbHeight / 2f : mThumbHeight / 2f, paint);
        // mThumbRect is only moved here, never sized, so it keeps whatever size a caller gave it;
        // by default it is empty.
        mThumbRect.offsetTo((int) (cx - mThumbRect.width() / 2f), (int) (ty - mThumbRect.height() / 2f));
        canvas.drawCircle(cx, ty, Math.min(mThumbWidth, mThumbHeight) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // travel is at least 1, so a view no taller than the thumb avoids a division by zero. The
        // fraction is clamped, so dragging past either end pins progress at 0 or max.
        float travel = Math.max(1, getHeight() - mThumbHeight);
        float fraction = Math.max(0, Math.min(1, (event.getY() - mThumbHeight / 2f) / travel));
        setProgress(Math.round((orientation == 0 ? 1 - fraction : fraction) * maxProgress));
        if (listener != null) {
            // Every touch updates progress, but only down, move and up reach the listener; a
            // cancel changes progress without any call.
            if (event.getAction() == MotionEvent.ACTION_DOWN) listener.onStart(this, progress);
            else if (event.getAction() == MotionEvent.ACTION_MOVE) listener.onProgress(this, progress);
            else if (event.getAction() == MotionEvent.ACTION_UP) listener.onStop(this, progress);
        }
        return true;
    }
}
