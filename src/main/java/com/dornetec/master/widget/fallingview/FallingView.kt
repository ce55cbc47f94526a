/*
 * Animates sprites built from FallingConfig bitmaps down the view. addFalling scatters new sprites
 * and invalidates; each onDraw moves every sprite one step, wraps it past the bottom or right
 * edge, builds its matrix and draws it. Drawing schedules the next frame while any sprite exists,
 * so motion speed follows the frame rate.
 */
package com.dornetec.master.widget.fallingview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import app.core.common.widget.falling.FallingConfig
import kotlin.math.sin
import kotlin.random.Random

/** Sprites (snowflakes) falling through the view, each frame a step further down. */
class FallingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private class Sprite(val config: FallingConfig, var x: Float, var y: Float, val speed: Float, var angle: Float, val phase: Float)

    private val sprites = ArrayList<Sprite>()
    private val drawMatrix = Matrix()
    private var frame = 0

    /** Adds [count] sprites of [config] at random places above and in the view. */
    fun addFalling(config: FallingConfig, count: Int) {
        repeat(count) {
            // Called before layout, width and height are 0 and every sprite starts at (0, 0);
            // speed is 2 to 6 pixels per frame, and phase spans about one sine period.
            sprites += Sprite(config, Random.nextFloat() * width, -Random.nextFloat() * height, 2f + Random.nextFloat() * 4f,
                Random.nextFloat() * 360f, Random.nextFloat() * 6.28f)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        frame++
        for (s in sprites) {
            val c = s.config
            s.y += s.speed
            if (c.isDrifting) s.x += 0.5f
            if (c.isRotating) s.angle += 2f
            // A sprite below the bottom re-enters one bitmap height above the top.
            if (s.y > height) s.y = -c.bitmap.height.toFloat()
            if (s.x > width) s.x = 0f
            // Sways up to 10 pixels either side, one cycle about every 126 frames (2π × 20).
            val swing = if (c.isSwinging) sin(frame / 20f + s.phase) * 10f else 0f
            drawMatrix.reset()
            drawMatrix.postRotate(s.angle, c.bitmap.width / 2f, c.bitmap.height / 2f)
            // The horizontal scale runs from 1 through 0 to -1, so the bitmap narrows and mirrors
            // as if turning over.
            if (c.isFlipping) drawMatrix.postScale(sin(frame / 15f + s.phase), 1f, c.bitmap.width / 2f, 0f)
            drawMatrix.postTranslate(s.x + swing, s.y)
            canvas.drawBitmap(c.bitmap, drawMatrix, null)
        }
        if (sprites.isNotEmpty()) postInvalidateOnAnimation()
    }
}
