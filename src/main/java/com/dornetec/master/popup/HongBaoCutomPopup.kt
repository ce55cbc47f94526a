package com.dornetec.master.popup

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.lxj.xpopup.core.CenterPopupView
import com.dornetec.master.R

/**
 * Popup whose confirm button shakes; both buttons report through an optional listener.
 */
class HongBaoCutomPopup(context: Context, title: String): CenterPopupView(context) {

    interface Listener {
        fun onConfirm()
        fun cancel()
    }
    var title = title
    var listener: Listener? = null
    override fun getImplLayoutId(): Int = R.layout.popup_hongbao

    // 绑定按钮，启动红包动画，并设置点击事件
    override fun onCreate() {
        val cancelBtn = findViewById<android.widget.ImageView>(R.id.iv_noget)
        val confirmBtn = findViewById<android.widget.ImageView>(R.id.iv_hb)
        val titleTV    = findViewById<android.widget.TextView>(R.id.tv_three)
        // An empty title keeps the layout's own.
        if (title.isNotEmpty()) titleTV.text = title
        // The animation is both set on the button and started, so it plays as soon as onCreate() binds
        // the views.
        val shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        confirmBtn.animation = shake;
        confirmBtn.startAnimation(shake)
        cancelBtn.setOnClickListener {
            onCancelClicked(it)
        }
        confirmBtn.setOnClickListener {
            onConfirmClicked(it)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onShow() {
        super.onShow()
    }

    /**
     * 取消按钮的点击事件
     */
    fun onCancelClicked(view: View) {
        // dismiss() runs before the cancel callback, so the listener acts after it.
        dismiss()
        listener?.cancel()
    }

    /**
     * 确定按钮的点击事件，弹窗保持显示
     */
    fun onConfirmClicked(view: View) {
        listener?.onConfirm()
    }
}
