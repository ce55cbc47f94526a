/*
 * Shows a live clock screen: initViews() darkens the status bar font, wires the close button and
 * starts a ClockTickThread given this activity, and the main-looper handler writes the current
 * time as HH:mm:ss into tv_data for each message whose what is 1. onDestroy() clears queued
 * messages and interrupts the thread.
 */
package com.dornetec.master.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.common.view.ClockTickThread
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar

class ClockSXSDIANActivity : BaseActivity() {
    internal val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val time: CharSequence = DateFormat.format("HH:mm:ss", System.currentTimeMillis())
                    findViewById<TextView>(R.id.tv_data).text = time
                }
            }
        }
    }
    var thread: Thread? = null

    fun onCloseClicked(view: View) {
        finish()
    }

    override fun initViews() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2f)
        bar.init()
        val mToolbarCloseIv = findViewById<ImageView>(R.id.toolbar_close_iv)
        mToolbarCloseIv.setOnClickListener { onCloseClicked(it) }
        thread = ClockTickThread(this)
        thread!!.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_clock_sxsd_ian
    }

    override fun onDestroy() {
        // Queued messages are dropped before the thread is interrupted, so no tick already waiting
        // in the queue updates the view after destruction.
        handler.removeCallbacksAndMessages(null)
        thread?.interrupt()
        super.onDestroy()
    }
}
