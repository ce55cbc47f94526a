/*
 * An XPopup center popup: getImplLayoutId names the content layout, and onCreate, which runs once
 * that layout exists, fills in its icon, title and message from the constructor arguments.
 */
package com.dornetec.master.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dornetec.master.R
import com.lxj.xpopup.core.CenterPopupView

/** A banner at the top of the screen telling why a permission is being asked for. */
class NotificationPopupTipMessage(context: Context, private val iconRes: Int, private val title: String, private val message: String) :
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.popup_notification_tip

    override fun onCreate() {
        findViewById<ImageView>(R.id.iv_icon).setImageResource(iconRes)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_message).text = message
    }
}
