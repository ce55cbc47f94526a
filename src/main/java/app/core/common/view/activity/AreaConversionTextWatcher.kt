/*
 * Gives the shared unit watcher the area table and the activity's handler.
 */
package app.core.common.view.activity

import android.widget.EditText
import app.util.UnitTextWatcher
import com.dornetec.master.R
import com.dornetec.master.view.activity.AreaConversionSXSDIANActivity

/** Area: m², km², 公顷, 公亩, dm², cm², mm², 市顷 and 平方公里, each as its size in m². */
class AreaConversionTextWatcher(private val activity: AreaConversionSXSDIANActivity, editText: EditText) :
    UnitTextWatcher(activity, editText, activity.handler, SIZES) {
    /**
     * Kept on the activity, so all the area watchers share one pending task slot.
     */
    override var pendingTask: Runnable?
        get() = activity.pendingRunnable
        set(value) { activity.pendingRunnable = value }

    companion object {
        /**
         * Each value is one unit in m², so et_pfare is 100, and et_pfkm and et_pfgl are both 1e6.
         */
        val SIZES = mapOf(
            R.id.et_pfm to 1.0, R.id.et_pfkm to 1e6, R.id.et_pfha to 1e4, R.id.et_pfare to 100.0,
            R.id.et_pfdm to 1e-2, R.id.et_pfcm to 1e-4, R.id.et_pfmm to 1e-6, R.id.et_pfsq to 200000.0 / 3, R.id.et_pfgl to 1e6
        )
    }
}
