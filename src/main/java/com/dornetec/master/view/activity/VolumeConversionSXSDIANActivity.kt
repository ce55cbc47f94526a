/*
 * Hosts a volume unit conversion form made of nine EditText fields. initViews sets up the toolbar,
 * collects the fields and gives each one a focus listener. When a field gains focus, a new
 * VolumeTextWatcher bound to it is attached; when it loses focus, the watcher stored in
 * textWatcher is removed. Only one watcher is kept at a time, so edits are watched only on the
 * field that currently has focus.
 */
package com.dornetec.master.view.activity

import android.os.Build
import android.os.Handler
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import app.view.ui.VolumeTextWatcher

class VolumeConversionSXSDIANActivity: BaseActivity() {

    private var textWatcher: TextWatcher? = null
    internal var handler = Handler()
    internal var pendingTask: Runnable? = null
    private val editTexts = ArrayList<EditText>()

    override fun getLayoutId(): Int {
        return R.layout.activity_volume_conversion
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        // Pan mode shifts the window so the focused field stays above the soft keyboard, without
        // resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener(this::onCloseClick)
        findViewById<TextView>(R.id.toolbar_close_title).text = "体积转换"
        findViewById<TextView>(R.id.toolbar_close_title).setTextColor(ContextCompat.getColor(this, R.color.title_text))

        editTexts.add(findViewById<EditText>(R.id.et_lfm))
        editTexts.add(findViewById<EditText>(R.id.et_lfdm))
        editTexts.add(findViewById<EditText>(R.id.et_lfcm))
        editTexts.add(findViewById<EditText>(R.id.et_lfmm))
        editTexts.add(findViewById<EditText>(R.id.et_lfl))
        editTexts.add(findViewById<EditText>(R.id.et_lfdl))
        editTexts.add(findViewById<EditText>(R.id.et_lfcl))
        editTexts.add(findViewById<EditText>(R.id.et_lfml))
        editTexts.add(findViewById<EditText>(R.id.et_lfcuft))

        // Each lambda captures its own et, so the focus handler always knows which field changed.
        for (et in editTexts) {
            et.setOnFocusChangeListener{ view, hasFocus -> onEditFocusChange(et, view, hasFocus) }
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Removal uses the shared textWatcher, so it detaches this field's watcher only if et's focus
     * loss is reported before another field's gain replaces the stored watcher.
     */
    private fun onEditFocusChange(et: EditText, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            textWatcher = VolumeTextWatcher(this, et)
            et.addTextChangedListener(textWatcher)
        } else {
            textWatcher?.apply { et.removeTextChangedListener(textWatcher) }
        }
    }
}
