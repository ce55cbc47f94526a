/*
 * Shows the details of one Wi-Fi network, read from the launching intent's "wifi" extra, as list
 * rows plus one action button. initViews binds the views, attaches the adapter to wifiList and
 * wires the toolbar icon and the button. onStart then refills wifiList from the bean and sets the
 * button label. The button branches on the bean: a connected network opens an AlertDialogFragment,
 * and an encrypted network that is not connected opens a WifiConnectDialog, which gets the bean
 * under the same "wifi" key.
 */
package com.dornetec.master.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.WifiDetailAdapter
import app.ui.AlertDialogClickListener
import butterknife.BindView
import butterknife.ButterKnife
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.WifiDetailBean
import com.dornetec.master.bean.WifiItemBean
import com.dornetec.master.view.dialog.AlertDialogFragment
import com.dornetec.master.view.dialog.WifiConnectDialog
import kotlinx.android.synthetic.main.activity_wifi_detail.*

/**
 * WiFi详情Activity
 */
@SuppressLint("NonConstantResourceId")
class WifiDetailQNSXSDIANActivity : BaseActivity() {


    // Filled by ButterKnife.bind in initViews; because it is lateinit, reading it before that
    // throws.
    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.btn_operate)
    lateinit var mBtnOperate: TextView


    var adapter: WifiDetailAdapter? = null
    // Handed to the adapter in initViews; onStart clears and refills this same instance, then
    // calls notifyDataSetChanged.
    private val wifiList = ArrayList<WifiDetailBean>()

    fun onBackClick(view: View) {
        finish()
    }

    // A network that is neither connected nor encrypted falls through both branches, so the click
    // does nothing.
    fun onOperateClick(view: View) {
        if (wifiItem.isConnected) {
            val tips = getString(R.string.wifi_forget_failed_subtitle)
            val title = getString(R.string.wifi_forget_failed_title)
            val negativeText = getString(R.string.cancel)
            val positiveText = getString(R.string.wifi_go_now)

            val alertDialogFragment = AlertDialogFragment()
            val bundle = Bundle()
            bundle.putString(AlertDialogFragment.TIPS, tips)
            bundle.putString(AlertDialogFragment.TITLE, title)
            bundle.putString(AlertDialogFragment.POSITIVE, positiveText)
            bundle.putString(AlertDialogFragment.NEGATIVE, negativeText)
            alertDialogFragment.arguments = bundle
            alertDialogFragment.listener = AlertDialogClickListener(this)
            alertDialogFragment.show(supportFragmentManager, false)


        } else {
            if (wifiItem.isEncrypt) {
                val dialog = WifiConnectDialog()
                val bundle = Bundle()
                bundle.putSerializable("wifi", wifiItem)
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, true)
            }
        }

    }

    override fun initViews() {
        ButterKnife.bind(this)
        tool_bar.setOnIconClickListener { onBackClick(it) }
        recycler_view.layoutManager = LinearLayoutManager(this)


        adapter = WifiDetailAdapter(this, R.layout.cell_wifi_detail, wifiList)
        recycler_view.adapter = adapter
        btn_operate.setOnClickListener { onOperateClick(it) }
    }

    // Read from the intent extras on every access, not cached; if the extra is missing, the cast
    // to a non-null type throws.
    val wifiItem: WifiItemBean
        get() = intent.extras?.getSerializable("wifi") as WifiItemBean

    override fun onStart() {
        super.onStart()
        wifiList.clear()
        wifiList.addAll(wifiItem.createArgsList(this))
        adapter?.notifyDataSetChanged()
        // Connected networks get the password label and others the connect label, matching the two
        // branches of onOperateClick.
        btn_operate.setText(if (wifiItem.isConnected) R.string.password else R.string.connect)
    }

    override fun getLayoutId() = R.layout.activity_wifi_detail


}
