/*
 * setVal stores a normalised azimuth and asks for a redraw. onDraw turns the canvas about the
 * centre so the four marks follow the azimuth, then writes the heading unrotated.
 */
package com.dornetec.master.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A compass dial: the ring with its N/E/S/W marks turns by -azimuth, so north stays north while
 * the phone turns; the heading is written in the middle (and given as the content description).
 */
class ChaosCompassView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var azimuth = 0f

    /** Takes the azimuth in degrees (0 = north, 90 = east). */
    fun setVal(degrees: Float) {
        // Brings any angle into [0, 360): -30 gives (-30 + 360) % 360 = 330, and 725 gives 5.
        azimuth = (degrees % 360 + 360) % 360
        contentDescription = heading()
        invalidate()
    }

    private fun heading(): String {
        val names = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")
        // Each name covers 45 degrees centred on its direction. For example, 350 gives (350 +
        // 22.5) / 45 = 8.3, and index 8 % 8 = 0 is north. The final % 360 turns a rounded 359.6
        // into 0.
        return names[((azimuth + 22.5f) / 45).toInt() % 8] + " " + azimuth.roundToInt() % 360 + "°"
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val r = min(cx, cy) * 0.8f
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = r / 30
        paint.color = Color.WHITE
        canvas.drawCircle(cx, cy, r, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = r / 6
        canvas.save()
        canvas.rotate(-azimuth, cx, cy)
        for ((i, mark) in listOf("北", "东", "南", "西").withIndex()) {
            paint.color = if (i == 0) Color.RED else Color.WHITE
            canvas.drawText(mark, cx, cy - r * 0.75f, paint)
            // After each mark the canvas turns another 90 degrees, so N, E, S, W land clockwise
            // with north in red; restore() undoes all five rotations.
            canvas.rotate(90f, cx, cy)
        }
        canvas.restore()
        paint.color = Color.WHITE
        canvas.drawText(heading(), cx, cy + paint.textSize / 3, paint)
    }
}
