/*
 * Bottom popup built from dialog_bizhi, whose upload and cancel buttons map to the primary and
 * secondary listener callbacks.
 */
package com.dornetec.master.view.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import com.lxj.xpopup.core.BottomPopupView
import com.dornetec.master.R

class BizhiPopup(context: Context) : BottomPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bizhi
    }

    interface ActionListener {
        fun onPrimary()
        fun onSecondary()
    }


    /**
     * dismiss() always runs before the listener is notified. With no listener set, only dismiss() runs.
     */
    fun onPrimaryClick(view: View) {
        dismiss()
        listener?.onPrimary()
    }

    fun onSecondaryClick(view: View) {
        dismiss()
        listener?.onSecondary()
    }

    /**
     * Read only when a button is pressed, so it can be set at any point before the first click.
     */
    var listener: ActionListener? = null

    override fun onShow() {
        super.onShow()
    }

    /**
     * The buttons are looked up by the upload and cancel ids inside the popup's own layout and
     * routed to the click methods above.
     */
    override fun onCreate() {
        findViewById<Button>(R.id.upload).setOnClickListener {
            onPrimaryClick(it)
        }

        findViewById<Button>(R.id.cancel).setOnClickListener {
            onSecondaryClick(it)
        }
    }


}
