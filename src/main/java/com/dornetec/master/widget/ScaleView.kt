/*
 * Keeps its own drawMatrix and pushes it to the ImageView as imageMatrix after each change;
 * getScale reads the x scale back from it. fitPicture resets the matrix whenever the drawable or
 * size changes, and AutoScaleRunnable multiplies onto it frame by frame. isAutoScaling is only
 * cleared here, when a zoom ends.
 */
package com.dornetec.master.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A picture that can be zoomed: it starts fitted in the view, and an [AutoScaleRunnable] zooms it
 * step by step about a point to a target scale.
 */
class ScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val drawMatrix = Matrix()
    private val values = FloatArray(9)
    private var fitted = false
    var isAutoScaling = false

    init {
        scaleType = ScaleType.MATRIX
    }

    /** The picture's current scale. */
    fun getScale(): Float {
        drawMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitted = false
        fitPicture()
    }

    /** A picture picked by its address is fitted too (ImageView does not pass it through setImageDrawable). */
    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        fitted = false
        fitPicture()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitted = false
        fitPicture()
    }

    private fun fitPicture() {
        val d = drawable ?: return
        // Returns until both a laid-out view and a drawable with a positive size exist, so the fit
        // happens in whichever of the three callers runs last.
        if (fitted || width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val scale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        drawMatrix.reset()
        drawMatrix.postScale(scale, scale)
        // Centres the scaled picture: a 200 by 100 picture in a 400 by 400 view scales by min(2,
        // 4) = 2 and moves down (400 - 200) / 2 = 100.
        drawMatrix.postTranslate((width - d.intrinsicWidth * scale) / 2, (height - d.intrinsicHeight * scale) / 2)
        imageMatrix = drawMatrix
        fitted = true
    }

    /** Zooms about ([x], [y]) towards [targetScale] by a few percent a frame, then stops there. */
    inner class AutoScaleRunnable(private val x: Float, private val y: Float, private val targetScale: Float) : Runnable {
        /**
         * Direction is fixed at creation from the scale at that moment: 7% bigger per frame when
         * zooming in, 7% smaller when zooming out.
         */
        private val step = if (targetScale > getScale()) 1.07f else 0.93f

        override fun run() {
            drawMatrix.postScale(step, step, x, y)
            val scale = getScale()
            if ((step > 1 && scale < targetScale) || (step < 1 && scale > targetScale)) {
                imageMatrix = drawMatrix
                postDelayed(this, 16)
            } else {
                val last = targetScale / scale
                // The last step overshoots, so this scales by target / current to land exactly: at
                // 2.1 aiming for 2 it multiplies by about 0.952.
                drawMatrix.postScale(last, last, x, y)
                imageMatrix = drawMatrix
                isAutoScaling = false
            }
        }
    }
}
