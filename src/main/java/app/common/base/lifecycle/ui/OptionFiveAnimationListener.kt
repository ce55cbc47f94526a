/*
 * Reacts to the end of the fifth option icon's fly-out on the power-saving screen.
 */
package app.common.base.lifecycle.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.dornetec.master.R
import com.dornetec.master.view.activity.OneClickPowerSavingSXSDIANActivity

/** Hides icon 5 of the power-saving screen once its fly-out ends. */
class OptionFiveAnimationListener(private val activity: OneClickPowerSavingSXSDIANActivity) : AnimatorListenerAdapter() {
    /**
     * GONE also frees the icon's layout space; if no cached view is found, the call is skipped.
     */
    override fun onAnimationEnd(animation: Animator) {
        activity.findCachedView(R.id.iv_main_opt_5)?.visibility = View.GONE
    }
}
