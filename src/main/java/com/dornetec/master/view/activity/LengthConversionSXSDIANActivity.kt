/*
 * Sets up a length conversion screen with seven input fields and keeps one LengthTextWatcher
 * attached to whichever field has focus. initViews wires the toolbar close button and title,
 * collects the fields and gives each a focus listener. onEditFocusChanged then creates a watcher
 * when a field gains focus and detaches it when that field loses focus, with the textWatcher field
 * as the state shared between these focus events.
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
import k.n.a.ui.LengthTextWatcher

/**
 * 长度转换
 */

class LengthConversionSXSDIANActivity : BaseActivity() {

    internal val tag = "LengthConversionActivity"
    internal var handler: Handler = Handler()
    private var editTexts = arrayListOf<EditText>()
    private var textWatcher: TextWatcher? = null
    internal var delayedTask: Runnable? = null

    override fun initViews() {
        // Pans the window instead of resizing it when the soft keyboard opens, so the focused
        // field stays visible without the form being laid out again.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener { onToolbarCloseClick(it) }
        findViewById<TextView>(R.id.toolbar_close_title).text = "长度转换"
        findViewById<TextView>(R.id.toolbar_close_title).setTextColor(
            ContextCompat.getColor(
                this@LengthConversionSXSDIANActivity,
                R.color.title_text
            )
        )
        editTexts.add(findViewById<EditText>(R.id.et_hm))
        editTexts.add(findViewById<EditText>(R.id.et_mm))
        editTexts.add(findViewById<EditText>(R.id.et_km))
        editTexts.add(findViewById<EditText>(R.id.et_cm))
        editTexts.add(findViewById<EditText>(R.id.et_dm))
        editTexts.add(findViewById<EditText>(R.id.et_in))
        editTexts.add(findViewById<EditText>(R.id.et_gl))
        // Each lambda captures its own editText, so the handler receives the field it belongs to
        // along with the view Android passes in.
        for (editText in editTexts) {
            editText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                onEditFocusChanged(
                    editText,
                    view,
                    hasFocus
                )
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_length_conversion

    private fun onToolbarCloseClick(view: View) {
        finish()
    }

    private fun onEditFocusChanged(et: EditText, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // A new watcher is built on every focus gain and stored in the shared field, replacing
            // the previous reference; removal on focus loss uses whatever watcher that field holds
            // at that moment.
            textWatcher =
                LengthTextWatcher(
                    this@LengthConversionSXSDIANActivity,
                    et
                )
            et.addTextChangedListener(textWatcher);
        } else {
            if (textWatcher != null) {
                et.removeTextChangedListener(textWatcher)
            }
        }
    }
}
