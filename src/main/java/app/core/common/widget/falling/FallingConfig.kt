/*
 * Freezes a builder's settings into a config whose properties cannot be reassigned. The builder
 * turns the drawable into a bitmap as soon as it is created, so the config only ever holds a
 * bitmap.
 */
package app.core.common.widget.falling

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** How the falling sprites look and move: one bitmap, how many, and which motions they have. */
class FallingConfig(builder: Builder) {
    /**
     * Values are copied when the config is made, so changing the builder afterwards has no effect
     * on it.
     */
    val count = builder.count
    val bitmap: Bitmap = builder.bitmap
    val isRotating = builder.isRotating
    val isSwinging = builder.isSwinging
    val isFlipping = builder.isFlipping
    val isDrifting = builder.isDrifting

    /**
     * Defaults are 20 sprites with every motion off.
     */
    class Builder(drawable: Drawable?) {
        var count = 20
        var bitmap: Bitmap = toBitmap(drawable)
        var isRotating = false
        var isSwinging = false
        var isFlipping = false
        var isDrifting = false
    }

    companion object {
        fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)

        private fun toBitmap(drawable: Drawable?): Bitmap {
            // A BitmapDrawable's own bitmap is used directly.
            if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
            // Each side is at least 1 px, since a drawable without a size reports -1; a null
            // drawable gives a blank 1×1 bitmap.
            val w = maxOf(1, drawable?.intrinsicWidth ?: 1)
            val h = maxOf(1, drawable?.intrinsicHeight ?: 1)
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            drawable?.apply { setBounds(0, 0, w, h); draw(Canvas(bitmap)) }
            return bitmap
        }
    }
}
