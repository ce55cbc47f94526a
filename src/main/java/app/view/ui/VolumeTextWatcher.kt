/*
 * Binds the volume screen's fields to UnitTextWatcher and shares the activity's handler and
 * pending task.
 */
package app.view.ui

import android.widget.EditText
import app.util.UnitTextWatcher
import com.dornetec.master.R
import com.dornetec.master.view.activity.VolumeConversionSXSDIANActivity

/** Volume: m³, dm³, cm³, mm³, L, dL, cL, mL and ft³, each as its size in m³. */
class VolumeTextWatcher(private val activity: VolumeConversionSXSDIANActivity, editText: EditText) :
    UnitTextWatcher(activity, editText, activity.handler, SIZES) {
    override var pendingTask: Runnable?
        get() = activity.pendingTask
        set(value) { activity.pendingTask = value }

    companion object {
        /**
         * Sizes are in m³: 1 typed in the ft³ field becomes 0.028316846592 m³ and shows as about
         * 28.3 in the L field; L and dm³ share 1e-3.
         */
        val SIZES = mapOf(
            R.id.et_lfm to 1.0, R.id.et_lfdm to 1e-3, R.id.et_lfcm to 1e-6, R.id.et_lfmm to 1e-9, R.id.et_lfl to 1e-3,
            R.id.et_lfdl to 1e-4, R.id.et_lfcl to 1e-5, R.id.et_lfml to 1e-6, R.id.et_lfcuft to 0.028316846592
        )
    }
}
