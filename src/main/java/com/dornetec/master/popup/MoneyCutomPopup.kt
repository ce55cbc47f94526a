/*
 * A CenterPopupView whose wording depends on type. Both buttons dismiss it and then forward to an
 * optional Listener, so nothing fires when no listener is set.
 */
package com.dornetec.master.popup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.util.AdStatsUtil
import com.dornetec.master.R
import com.dornetec.master.bean.MoneyUiDataBean
import com.google.gson.Gson
import com.lxj.xpopup.core.CenterPopupView

/**
 * The money page's popup: type "lottery" offers the first-visit draw (confirm watches a video),
 * any other type shows the reward just earned, the last entry of the money record.
 */
class MoneyCutomPopup(context: Context, private val type: String) : CenterPopupView(context) {
    interface Listener {
        fun onConfirm()
        fun cancel()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_money

    /**
     * Click handlers are set once here; onShow runs on every showing, so the reward text is
     * re-read from the stored record each time.
     */
    override fun onCreate() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            listener?.cancel()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    override fun onShow() {
        val title = findViewById<TextView>(R.id.tv_title)
        val amount = findViewById<TextView>(R.id.tv_number)
        if (type == "lottery") {
            title.text = "恭喜获得一次抽奖机会"
            amount.text = "最高可得100元"
            findViewById<TextView>(R.id.tv_confirm).text = "看视频抽奖"
        } else {
            val record = Gson().fromJson(AdStatsUtil.getMoneyUiRecord(), MoneyUiDataBean::class.java)
            title.text = "恭喜获得现金红包"
            // Gson gives null for null JSON, and a missing record, list or entry falls back to
            // "0", showing "+0元".
            amount.text = "+" + (record?.videoMoneyRecord?.lastOrNull()?.money ?: "0") + "元"
            findViewById<TextView>(R.id.tv_confirm).text = "继续赚钱"
        }
    }
}
