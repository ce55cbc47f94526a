/*
 * Converts a typed length into the other unit fields of the length-conversion screen. Each watcher
 * is bound to one EditText, and afterTextChanged parses the trimmed text. Instead of converting at
 * once, it posts a Runnable on the activity's handler 400 ms later and stores it in the activity's
 * shared delayedTask, so a later edit cancels it. When the task runs, convertLength picks the
 * branch matching the edited field and rewrites every other field from the parsed value.
 */
package k.n.a.ui

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import com.dornetec.master.R
import com.dornetec.master.view.activity.LengthConversionSXSDIANActivity

class LengthTextWatcher: TextWatcher {

    private var activity:LengthConversionSXSDIANActivity
    /**
     * The field this watcher reports for; convertLength compares it with each unit view to decide
     * which branch runs.
     */
    private var editText:EditText
    companion object {
        // 按当前输入框的值刷新其它单位的输入框
        fun convertLength(et: EditText, activity: LengthConversionSXSDIANActivity, distance: Double, s: Editable) {

            // Views are matched against fresh findViewById results, so a field that is none of the
            // seven ids falls through and nothing is updated.
            when (et) {
                // Each branch first brings the value onto the et_mm scale and then applies that
                // field's factors. Here dividing by 1000 does so, and the cm value is that result
                // times 100, hence distance / 10.
                activity.findViewById<EditText>(R.id.et_hm) -> {
                    activity.findViewById<EditText>(R.id.et_mm).setText((distance / 1000).toString())
                    activity.findViewById<EditText>(R.id.et_km).setText((distance / 1000000).toString())
                    activity.findViewById<EditText>(R.id.et_cm).setText((distance / 10).toString())
                    activity.findViewById<EditText>(R.id.et_dm).setText((distance / 100).toString())
                    activity.findViewById<EditText>(R.id.et_in).setText(((distance / 1000) / 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_gl)
                        .setText((distance / 1000000).toString())
                    Log.d(activity.tag, "1==${s.toString().trim()}")
                }
                // This branch shows the scale the whole table uses: et_hm is 1000 times et_mm,
                // et_km and et_gl are a thousandth of it, et_cm is 100 times, et_dm is 10 times,
                // and et_in is et_mm divided by 0.0254. For input 2 this writes 2000.0, 0.002,
                // 200.0, 20.0, about 78.74 and 0.002.
                activity.findViewById<EditText>(R.id.et_mm) -> {
                    activity.findViewById<EditText>(R.id.et_hm).setText((distance * 1000).toString())
                    activity.findViewById<EditText>(R.id.et_km).setText((distance / 1000).toString())
                    activity.findViewById<EditText>(R.id.et_cm).setText((100 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_dm).setText((10 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_in).setText((distance / 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_gl)
                        .setText((distance / 1000).toString())
                    Log.d(activity.tag, "2==${s.toString().trim()}")
                }
                activity.findViewById<EditText>(R.id.et_km) -> {
                    activity.findViewById<EditText>(R.id.et_hm).setText((1000000 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_mm)
                        .setText((1000 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_cm).setText((100000 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_dm).setText((10000 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_in).setText((1000 * distance / 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_gl)
                        .setText((distance).toString())
                    Log.d(activity.tag, "3==${s.toString().trim()}")
                }
                activity.findViewById<EditText>(R.id.et_dm) -> {
                    activity.findViewById<EditText>(R.id.et_hm).setText((distance * 100).toString())
                    activity.findViewById<EditText>(R.id.et_km).setText((distance / 10000).toString())
                    activity.findViewById<EditText>(R.id.et_mm).setText((distance / 10).toString())
                    activity.findViewById<EditText>(R.id.et_cm).setText((10 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_in).setText(((distance / 10) / 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_gl)
                        .setText((distance / 10000).toString())
                    Log.d(activity.tag, "4==${s.toString().trim()}")
                }
                activity.findViewById<EditText>(R.id.et_cm) -> {
                    activity.findViewById<EditText>(R.id.et_hm).setText((distance * 10).toString())
                    activity.findViewById<EditText>(R.id.et_km).setText((distance / 100000).toString())
                    activity.findViewById<EditText>(R.id.et_mm).setText((distance / 100).toString())
                    activity.findViewById<EditText>(R.id.et_dm).setText((distance / 10).toString())
                    activity.findViewById<EditText>(R.id.et_in).setText(((distance / 100) / 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_gl)
                        .setText((distance / 100000).toString())
                    Log.d(activity.tag, "5==${s.toString().trim()}")
                }
                // Here 0.0254 multiplies where the other branches divide by it. An input of 10
                // gives 0.254 in et_mm and about 254 in et_hm. Double.toString switches to
                // exponent form for small values, so 1 in et_hm shows as 1.0E-6 in et_km.
                activity.findViewById<EditText>(R.id.et_in) -> {
                    activity.findViewById<EditText>(R.id.et_hm)
                        .setText((1000 * distance * 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_km)
                        .setText(((distance * 0.0254 / 1000).toString()))
                    activity.findViewById<EditText>(R.id.et_mm)
                        .setText((distance * 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_dm)
                        .setText((10 * distance * 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_cm)
                        .setText((100 * distance * 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_gl)
                        .setText(((distance * 0.0254 / 1000).toString()))
                    Log.d(activity.tag, "6==${s.toString().trim()}")
                }
                // et_gl receives the same values as et_km in every branch, so this branch mirrors
                // the et_km branch, with et_km set to the input unchanged.
                activity.findViewById<EditText>(R.id.et_gl) -> {
                    activity.findViewById<EditText>(R.id.et_hm)
                        .setText((1000000 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_mm)
                        .setText((distance * 1000).toString())
                    activity.findViewById<EditText>(R.id.et_cm)
                        .setText((100000 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_dm)
                        .setText((10000 * distance).toString())
                    activity.findViewById<EditText>(R.id.et_in)
                        .setText((distance * 1000 / 0.0254).toString())
                    activity.findViewById<EditText>(R.id.et_km)
                        .setText((distance).toString())
                    Log.d(activity.tag, "7==${s.toString().trim()}")
                }
            }
        }
    }

    /**
     * Both values are kept for the watcher's lifetime; the activity supplies the handler, the
     * delayedTask slot and the views that convertLength writes.
     */
    constructor( activity: LengthConversionSXSDIANActivity,editText: EditText) {
        this.activity = activity
        this.editText = editText
    }
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    @SuppressLint("LongLogTag")
    override fun afterTextChanged(s: Editable) {
        // Cancels any pending conversion before anything else, even when the new text turns out
        // empty or unparsable. Clearing a field therefore stops an earlier scheduled update but
        // leaves the other fields as they were.
        activity.delayedTask?.let {
            activity.handler.removeCallbacks(it)
        }
        val txt = s.toString().trim()
        if (TextUtils.isEmpty(txt)){
            return
        }
        // Text that is not a number yet, such as "." or "-", converts nothing.
        val distance =  txt.toDoubleOrNull() ?: return
        // delayedTask is a single slot on the activity, so watchers sharing it cancel one another:
        // typing 1, 2 and 3 within 400 ms leaves only the task for 123 to run.
        activity.delayedTask =  Runnable {
            // The distance is captured now, so the task converts the value parsed at this edit
            // even if the text changes before it runs.
            convertLength(editText,activity,distance,s)
        }
        // 输入停止400毫秒后再换算
        activity.handler.postDelayed(activity.delayedTask!!, 400)
    }
}
