/*
 * The engine draws one static frame whenever the surface changes or the wallpaper becomes visible.
 * Nothing animates, so no frame is drawn in between.
 */
package com.dornetec.master

import android.graphics.Color
import android.graphics.Paint
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder

/** The app's live wallpaper: a plain placeholder, the app's green with its name in the middle. */
class LiveWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = PlaceholderEngine()

    inner class PlaceholderEngine : Engine() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) draw(surfaceHolder)
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            draw(holder)
        }

        /** Paints one frame; whether it did. */
        fun draw(holder: SurfaceHolder): Boolean {
            // lockCanvas gives null while the surface is not ready, and draw then returns false
            // without painting.
            val canvas = holder.lockCanvas() ?: return false
            try {
                canvas.drawColor(Color.rgb(46, 125, 50))
                // A 1080-pixel-wide surface gives 90-pixel text; the y value is the text baseline.
                paint.textSize = canvas.width / 12f
                canvas.drawText(getString(R.string.app_name), canvas.width / 2f, canvas.height / 2f, paint)
            } finally {
                // This must pair with every successful lock, even when drawing throws, or the
                // surface stays locked.
                holder.unlockCanvasAndPost(canvas)
            }
            return true
        }
    }
}
