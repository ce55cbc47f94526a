/*
 * Shows a full-width confirmation dialog at the bottom of the screen. Its tips, title and two
 * button labels are lazily read from the string arguments "tips", "title", "positive" and
 * "negative". Texts and click handlers are bound in onStart, so the arguments must be set before
 * the dialog starts. Either button notifies the optional listener and then dismisses.
 */
package com.dornetec.master.widget

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornetec.master.R
import com.dornetec.master.base.BaseDialogFragment

@SuppressLint("NonConstantResourceId")
class AlertDialog : BaseDialogFragment() {

    /**
     * Assigned by the caller. When null, both buttons only dismiss the dialog.
     */
    var listener: ButtonClickListener? = null

    /**
     * Read once, on first use in onStart. A missing key or missing arguments yields null, which
     * leaves that TextView empty.
     */
    private val tips: String? by lazy {
        arguments?.getString("tips")
    }
    private val title: String? by lazy {
        arguments?.getString("title")
    }
    private val positiveText: String? by lazy {
        arguments?.getString("positive")
    }
    private val negativeText: String? by lazy {
        arguments?.getString("negative")
    }


    private fun onNoClick(v: View?) {
        listener?.onCancel()
        // The state-loss variant still dismisses after the host has saved its instance state.
        dismissAllowingStateLoss()
    }

    private fun onYesClick(v: View?) {
        listener?.onConfirm()
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs each time the dialog becomes visible, so the same texts and listeners are applied again
     * on every restart.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<TextView>(R.id.tv_tips).text = tips
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        requireView().findViewById<TextView>(R.id.tv_yes).text = positiveText
        requireView().findViewById<TextView>(R.id.tv_no).text = negativeText
        requireView().findViewById<TextView>(R.id.tv_no).setOnClickListener(this::onNoClick)
        requireView().findViewById<TextView>(R.id.tv_yes).setOnClickListener(this::onYesClick)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_layout
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    interface ButtonClickListener {
        fun onConfirm()
        fun onCancel()
    }
}
