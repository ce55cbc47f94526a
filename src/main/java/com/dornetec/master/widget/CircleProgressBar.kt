/*
 * Setting progress clamps it, writes the percentage into the content description and redraws.
 * onDraw paints a faint full ring, then the filled arc from twelve o'clock, then that same
 * description as the centre text.
 */
package com.dornetec.master.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/** A ring that fills clockwise with [progress] out of [maxProgress], the percentage in the middle. */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()
    val maxProgress = 100

    var progress = 0
        set(value) {
            field = value.coerceIn(0, maxProgress)
            // With the maximum of 100, a value of 150 is clamped and shows "100%", and -5 shows
            // "0%".
            contentDescription = "${field * 100 / maxProgress}%"
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val stroke = min(width, height) / 16f
        // The oval is inset by one stroke width so that the stroke, centred on the oval's edge,
        // stays inside the view.
        oval.set(stroke, stroke, width - stroke, height - stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.argb(0x60, 255, 255, 255)
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        canvas.drawArc(oval, -90f, 360f * progress / maxProgress, false, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = min(width, height) / 5f
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(contentDescription.toString(), width / 2f, height / 2f + paint.textSize / 3, paint)
    }
}
