/*
 * Confirm dialog anchored to the bottom at full width, whose title, message and two button labels
 * come from its arguments bundle under the four companion keys. The texts are put into the views
 * in onStart. Each button calls the matching ClickListener method and then dismisses the dialog.
 */
package com.dornetec.master.view.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dornetec.master.R
import com.dornetec.master.base.BaseDialogFragment
import kotlinx.android.synthetic.main.view_dialog_layout.*
import kotlinx.android.synthetic.main.view_dialog_layout.view.*

@SuppressLint("NonConstantResourceId")
class AlertDialogFragment : BaseDialogFragment() {

    companion object {
        const val TIPS = "tips"
        const val TITLE = "title"
        const val POSITIVE = "positive"
        const val NEGATIVE = "negative"
    }

    // Lazy, so the arguments are read on first use in onStart; callers must set arguments before
    // show, and a missing key leaves that view's text null.
    private val tips by lazy {
        arguments?.getString(TIPS)
    }

    private val title by lazy {
        arguments?.getString(TITLE)
    }

    private val positiveText by lazy {
        arguments?.getString(POSITIVE)
    }

    private val negativeText by lazy {
        arguments?.getString(NEGATIVE)
    }
    var listener: ClickListener? = null


    // dismissAllowingStateLoss closes the dialog even after the host's state has been saved; with
    // no listener, only the dismissal happens.
    fun onPositiveClick(view: View) {
        listener?.onConfirm()
        dismissAllowingStateLoss()
    }

    fun onNegativeClick(view: View) {
        listener?.onCancel()
        dismissAllowingStateLoss()
    }

    override fun initViews(root: View) {
        root.tv_yes.setOnClickListener { onPositiveClick(it) }
        root.tv_no.setOnClickListener { onNegativeClick(it) }
    }

    override fun getLayoutId() = R.layout.view_dialog_layout

    override fun getGravity() = Gravity.BOTTOM
    override fun getWidth() = WindowManager.LayoutParams.MATCH_PARENT

    interface ClickListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun onStart() {
        super.onStart()
        tv_tips.text = tips
        tv_title.text = title
        tv_yes.text = positiveText
        tv_no.text = negativeText
    }

}
