/*
 * Hosts a weight unit conversion form made of nine EditText fields. initViews sets up the toolbar,
 * gathers the fields and gives each one a focus listener. When a field gains focus, a new
 * WeightTextWatcher bound to it is attached; when it loses focus, the watcher held in textWatcher
 * is detached. Edits are watched only on the field that has focus.
 */
package com.dornetec.master.view.activity

import android.os.Handler
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import app.view.ui.WeightTextWatcher

class WeightConversionSXSDIANActivity : BaseActivity() {

    private val logTag = "LengthConversionActivity"
    private var textWatcher: TextWatcher? = null
    internal var handler = Handler()
    internal var pendingTask: Runnable? = null
    private val editTexts = ArrayList<EditText>()

    override fun getLayoutId(): Int {
        return R.layout.activity_weight_conversion
    }

    override fun initViews() {
        // Pan mode moves the window so the focused field stays visible above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener(this::onCloseClick)
        findViewById<TextView>(R.id.toolbar_close_title).text = "重量转换"
        findViewById<TextView>(R.id.toolbar_close_title).setTextColor(ContextCompat.getColor(this, R.color.title_text))

        editTexts.add(findViewById<EditText>(R.id.et_zlg))
        editTexts.add(findViewById<EditText>(R.id.et_zlkg))
        editTexts.add(findViewById<EditText>(R.id.et_zlt))
        editTexts.add(findViewById<EditText>(R.id.et_zlmg))
        editTexts.add(findViewById<EditText>(R.id.et_zlwk))
        editTexts.add(findViewById<EditText>(R.id.et_zllb))
        editTexts.add(findViewById<EditText>(R.id.et_zlj))
        editTexts.add(findViewById<EditText>(R.id.et_zll))
        editTexts.add(findViewById<EditText>(R.id.et_zlq))

        // Each lambda captures its own et, so the shared handler knows which field's focus
        // changed.
        for (et in editTexts) {
            et.setOnFocusChangeListener{ view, hasFocus -> onEditFocusChange(et, view, hasFocus) }
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Detaching uses the single textWatcher field, so it removes the right watcher only if et's
     * focus loss is reported before another field's gain overwrites it.
     */
    private fun onEditFocusChange(et: EditText, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            textWatcher = WeightTextWatcher(this, et)
            et.addTextChangedListener(textWatcher)
        } else {
            textWatcher?.apply { et.removeTextChangedListener(textWatcher) }
        }
    }
}
