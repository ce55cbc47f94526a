/*
 * Binds the weight screen's fields to UnitTextWatcher and shares the activity's handler and
 * pending task.
 */
package app.view.ui

import android.widget.EditText
import app.util.UnitTextWatcher
import com.dornetec.master.R
import com.dornetec.master.view.activity.WeightConversionSXSDIANActivity

/** Weight: g, kg, t, mg, µg, lb, 斤, 两 and 钱, each as its size in g. */
class WeightTextWatcher(private val activity: WeightConversionSXSDIANActivity, editText: EditText) :
    UnitTextWatcher(activity, editText, activity.handler, SIZES) {
    override var pendingTask: Runnable?
        get() = activity.pendingTask
        set(value) { activity.pendingTask = value }

    companion object {
        /**
         * Sizes are in grams: 1 typed in the kg field becomes 1000 g and shows as 2.0 in the 斤
         * field and about 2.2046 in the lb field.
         */
        val SIZES = mapOf(
            R.id.et_zlg to 1.0, R.id.et_zlkg to 1e3, R.id.et_zlt to 1e6, R.id.et_zlmg to 1e-3, R.id.et_zlwk to 1e-6,
            R.id.et_zllb to 453.59237, R.id.et_zlj to 500.0, R.id.et_zll to 50.0, R.id.et_zlq to 5.0
        )
    }
}
