/*
 * Adds the falling sprites on the first pre-draw, once the view has been measured.
 */
package app.core.common.widget.falling

import android.view.ViewTreeObserver
import com.dornetec.master.widget.fallingview.FallingView

/** Once the view knows its size, fills it with [count] sprites of [config] and stops listening. */
class FallingPreDrawListener(private val view: FallingView, private val count: Int = 20, private val config: FallingConfig) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Removed first, so it runs only once.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        // The count argument, not config.count, decides how many sprites are added.
        view.addFalling(config, count)
        return true
    }
}
