/*
 * Shows a centered popup telling the user how much is still missing to reach 100, summed from the
 * video money records in the stored UI record. onCreate() binds the three image buttons and the
 * amount text, and onShow() recomputes the amount each time the popup appears. Cancel and confirm
 * dismiss the popup before calling the optional Listener, while close only dismisses it.
 */
package com.dornetec.master.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.AdStatsUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.core.CenterPopupView
import com.dornetec.master.R
import com.dornetec.master.bean.MoneyUiDataBean
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ExitCutomPopup(context: Context, title: String): CenterPopupView(context) {

    /**
     * Callbacks for the cancel and confirm buttons; either call is skipped while listener is still
     * null.
     */
    interface Listener {
        fun onConfirm()
        fun cancel()
    }

    /**
     * Stays null until onCreate() binds it, so onShow() writes to it only through a null check.
     */
    var lossMoneyText: TextView? =null
    var title = title
    var listener: Listener? = null
    override fun getImplLayoutId(): Int = R.layout.popup

    // 绑定按钮和金额文本，并设置点击事件
    override fun onCreate() {
        val cancelBtn = findViewById<ImageView>(R.id.iv_noget)
        val confirmBtn = findViewById<ImageView>(R.id.iv_getnow)
        val closeBtn = findViewById<ImageView>(R.id.iv_close)
        lossMoneyText = findViewById<TextView>(R.id.tv_number)
        cancelBtn.setOnClickListener {
            onCancelClicked(it)
        }
        confirmBtn.setOnClickListener {
            onConfirmClicked(it)
        }
        closeBtn.setOnClickListener {
            onCloseClicked(it)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    // 显示距离 100 还差的金额
    override fun onShow() {
        super.onShow()
        val gson = Gson()
        val uiRecordJson = AdStatsUtil.getMoneyUiRecord()
        // The shared UI record is read as JSON into MoneyUiDataBean on every onShow() call.
        val uiDataBean = gson.fromJson<MoneyUiDataBean>(uiRecordJson, object : TypeToken<MoneyUiDataBean>(){}.type)
        val lastTimestamp  = AdStatsUtil.getTimeStamp()
        val items = uiDataBean.videoMoneyRecord
        // Starts at 0.0, so an empty record list sums to 0 and the text shows 100.0 still missing.
        var moneyNumber = "0".toDouble()
        for (i in items.indices) {
            moneyNumber += items[i].money.toDouble()
        }
        lossMoneyText?.let {
            val df= DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
            it.text = "仅差"+df.format(100-moneyNumber).toDouble()+"即可提现！"
        }

    }

    /**
     * Close only calls dismiss(); unlike cancel, the listener is not told.
     */
    fun onCloseClicked(view: View) {
        dismiss()
    }
    /**
     * 取消按钮的点击事件
     *
     */
    fun onCancelClicked(view: View) {
        dismiss()
        listener?.cancel()
    }

    /**
     * 确定按钮的点击事件
     *
     */

    fun onConfirmClicked(view: View) {
        dismiss()
        listener?.onConfirm()
    }
}
