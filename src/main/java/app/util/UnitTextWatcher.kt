/*
 * Subclasses give the unit map and back pendingTask with a field of their activity, so all
 * watchers on a screen cancel one shared task. The typed amount is converted to the base unit at
 * once, and the delayed task divides it by each other unit's size.
 */
package app.util

import android.app.Activity
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * The unit converters' watcher: 400 ms after typing stops in [editText], every other field of
 * [unitSizes] (field id to the size of its unit in a common base unit) shows the same amount in
 * its own unit. A new keystroke in any field cancels the conversion still pending.
 */
abstract class UnitTextWatcher(
    private val activity: Activity,
    private val editText: EditText,
    private val handler: Handler,
    private val unitSizes: Map<Int, Double>
) : TextWatcher {
    /** The activity's pending conversion, shared by all of its fields. */
    protected abstract var pendingTask: Runnable?

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        pendingTask?.let { handler.removeCallbacks(it) }
        // Text that is not a number, such as an empty field or a lone minus sign, returns after
        // the cancel, so nothing is scheduled.
        val value = s.toString().trim().toDoubleOrNull() ?: return
        // getValue throws unless this field's id is a key of unitSizes.
        val base = value * unitSizes.getValue(editText.id)
        val task = Runnable {
            for ((id, size) in unitSizes) {
                if (id != editText.id) activity.findViewById<EditText>(id).setText((base / size).toString())
            }
        }
        pendingTask = task
        handler.postDelayed(task, 400)
    }
}
