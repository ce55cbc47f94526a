/*
 * Reacts to the end of the sixth option icon's fly-out on the power-saving screen.
 */
package app.common.base.lifecycle.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.dornetec.master.R
import com.dornetec.master.view.activity.OneClickPowerSavingSXSDIANActivity

/** Hides icon 6 of the power-saving screen once its fly-out ends. */
class OptionSixAnimationListener(private val activity: OneClickPowerSavingSXSDIANActivity) : AnimatorListenerAdapter() {
    /**
     * Removes the icon from layout once it has flown out; a missing cached view means no change.
     */
    override fun onAnimationEnd(animation: Animator) {
        activity.findCachedView(R.id.iv_main_opt_6)?.visibility = View.GONE
    }
}
