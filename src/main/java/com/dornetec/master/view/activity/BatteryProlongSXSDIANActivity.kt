/*
 * Shows a static battery details screen: initViews sets the toolbar title and wires the close icon
 * to finish the activity, and getLayoutId supplies the layout for BaseActivity.
 */
package com.dornetec.master.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity

class BatteryProlongSXSDIANActivity : BaseActivity() {

    override fun initViews() {
        findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener { finishOnClick(this, it) }

        findViewById<TextView>(R.id.toolbar_close_title).text = "电量详情"
        }
    override fun getLayoutId(): Int {
        return R.layout.activity_battery_prolong_sxsdian
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // ========================================
    // 事件回调
    // ========================================
    companion object{
        /**
         * Wired to the toolbar close icon in initViews; finishing returns to the previous screen.
         */
        private fun finishOnClick(activity: BatteryProlongSXSDIANActivity, view: View) {
            activity.finish()
        }
    }
}
