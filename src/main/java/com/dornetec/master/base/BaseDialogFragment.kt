/*
 * Base for dialogs: the view is inflated from getLayoutId() and handed to initViews(view) once
 * created. The window is then styled in onStart through the open hooks getGravity(), getWidth()
 * and isCancelableOnTouchOutside(), which subclasses override as needed.
 */
package com.dornetec.master.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A dialog whose content is getLayoutId(); the window takes getGravity() and getWidth() when it
 * starts, and closes on an outside touch unless isCancelableOnTouchOutside() says no.
 */
abstract class BaseDialogFragment : DialogFragment() {
    abstract fun getLayoutId(): Int

    open fun initViews(root: View) {}

    open fun getGravity(): Int = Gravity.CENTER

    open fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open fun isCancelableOnTouchOutside(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onStart() {
        super.onStart()
        // Window settings go here because the dialog and its window exist by onStart; they are
        // applied again on every start, so the hooks may return new values each time.
        dialog?.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
        dialog?.window?.apply {
            setGravity(getGravity())
            setLayout(getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** Shows the dialog; with [allowStateLoss] it is committed even after the host saved its state. */
    fun show(manager: FragmentManager, allowStateLoss: Boolean) {
        // The tag is the subclass's simple name, so two shown instances of one subclass share the
        // same tag.
        val transaction = manager.beginTransaction().add(this, javaClass.simpleName)
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }
}
