/*
 * Rounds to the nearest pixel: 1.5 dp at density 3 is 4.5, plus 0.5, giving 5.
 */
package app.core.common.util

import android.content.Context

/** dp to pixels on this screen. */
object DensityUtil {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
