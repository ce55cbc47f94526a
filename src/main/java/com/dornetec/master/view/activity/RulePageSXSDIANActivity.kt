/*
 * Shows a rules page whose one wired control, toolbar_close_ll, closes the activity. Views are
 * fetched through findCachedView, which stores each non-null result in viewCache by id.
 */
package com.dornetec.master.view.activity

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity

@SuppressLint("NonConstantResourceId")
class RulePageSXSDIANActivity : BaseActivity() {

    private val viewCache = mutableMapOf<Int, View>()
    override fun getLayoutId(): Int = R.layout.sxsdian_activity_rule_page


    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {

        (findCachedView(R.id.toolbar_close_ll) as LinearLayout).setOnClickListener {
            finish()
        }
    }

    /**
     * A found view is kept by id, while a missing one is looked up again on each call.
     */
    private fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val found = findViewById<View>(id)
        if (found != null) viewCache[id] = found
        return found
    }


}
