/*
 * Base for fragments: the layout is inflated without attaching it to the container, since the
 * fragment manager adds it. initData() is the one hook, called each time a view is created.
 */
package com.dornetec.master.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A tab: inflates getLayoutId(); initData() runs once the view exists (requireView() works). */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }
}
