/*
 * Sets up an area conversion screen of nine input fields. Each field gets a focus listener:
 * gaining focus attaches a fresh AreaConversionTextWatcher built for that field, and losing focus
 * detaches the watcher stored last, so text changes are watched on the field that currently has
 * focus.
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
import app.core.common.view.activity.AreaConversionTextWatcher
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity

class AreaConversionSXSDIANActivity: BaseActivity() {
    private val tag = "LengthConversionActivity"

    val editTexts= arrayListOf<EditText>()
    internal var handler: Handler= Handler()
    /**
     * Holds only the most recent watcher; it is shared by all nine fields and replaced on each
     * focus gain.
     */
    private var textWatcher: TextWatcher? = null

    fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * If a field loses focus before any field has gained it, textWatcher is still null and nothing
     * is removed.
     */
    fun onFocusChanged(et: EditText, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            textWatcher = AreaConversionTextWatcher(this, et)
            et.addTextChangedListener(textWatcher)
        } else {
            textWatcher?.let {
                et.removeTextChangedListener(it)
            }

        }
    }
    internal var pendingRunnable: Runnable? = null
    override fun initViews() {
        // Panning keeps the focused field visible above the soft keyboard without resizing the
        // layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        val mToolbarCloseIv = findViewById<ImageView>(R.id.toolbar_close_iv)
        mToolbarCloseIv.setOnClickListener {
            onCloseClicked(it)
        }
        val mCloseTitle = findViewById<TextView>(R.id.toolbar_close_title)
        mCloseTitle.setText("面积转换")
        mCloseTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
        // Fields are added in layout order; the list stays empty until initViews() runs.
        editTexts.add(findViewById(R.id.et_pfm))
        editTexts.add(findViewById(R.id.et_pfkm))
        editTexts.add(findViewById(R.id.et_pfha))
        editTexts.add(findViewById(R.id.et_pfare))
        editTexts.add(findViewById(R.id.et_pfdm))
        editTexts.add(findViewById(R.id.et_pfcm))
        editTexts.add(findViewById(R.id.et_pfmm))
        editTexts.add(findViewById(R.id.et_pfsq))
        editTexts.add(findViewById(R.id.et_pfgl))
        for (et in editTexts) {
            et.onFocusChangeListener = View.OnFocusChangeListener { view, b -> onFocusChanged(et, view, b) }
        }

    }
    override fun getLayoutId(): Int= R.layout.activity_area_conversion_sxsdian
}
