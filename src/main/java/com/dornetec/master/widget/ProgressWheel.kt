/*
 * Each progress assignment cancels any running animation and starts a 300 ms one towards the new
 * value. The drawn fraction lives in shown, apart from progress, and onDraw reads only shown.
 * Spinning is driven by onDraw itself, which re-posts frames.
 */
package com.dornetec.master.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A small wheel: setting [progress] (0 to 1) fills the bar towards it and, once there, hands
 * exactly that value to [callback]; while [isSpinning] the bar turns round by [spinSpeed].
 */
class ProgressWheel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()
    private var shown = 0f
    private var animator: ValueAnimator? = null

    var spinSpeed = 1f
    var barWidth = 4
    var rimWidth = 4
    var barColor = Color.GREEN
    var rimColor = Color.LTGRAY
    var callback: ((Float) -> Unit)? = null
    var isStopped = true
    var spinOffset = 0f
    var isSpinning = false
        set(value) {
            field = value
            invalidate()
        }

    var progress: Float = 0f
        set(value) {
            field = value
            animator?.cancel()
            animator = ValueAnimator.ofFloat(shown, value).apply {
                duration = 300
                addUpdateListener { shown = it.animatedValue as Float; invalidate() }
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        shown = value
                        callback?.invoke(value)
                    }
                })
                start()
            }
        }

    override fun onDraw(canvas: Canvas) {
        // The box is inset by the thicker stroke, and its far edges sit at the shorter side minus
        // that inset: 100 pixels with width 4 gives a box from 4 to 96.
        val inset = maxOf(barWidth, rimWidth).toFloat()
        val size = min(width, height) - inset
        oval.set(inset, inset, size, size)
        paint.strokeWidth = rimWidth.toFloat()
        paint.color = rimColor
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.strokeWidth = barWidth.toFloat()
        paint.color = barColor
        // shown is a fraction, so 0.25 sweeps 90 degrees from twelve o'clock, shifted by
        // spinOffset.
        canvas.drawArc(oval, -90f + spinOffset, 360f * shown, false, paint)
        if (isSpinning && !isStopped) {
            // Each frame moves by 6 degrees per unit of spinSpeed and asks for the next frame. The
            // loop ends by itself once isSpinning is false or isStopped is true, and isStopped
            // starts true.
            spinOffset = (spinOffset + spinSpeed * 6) % 360
            postInvalidateOnAnimation()
        }
    }
}
