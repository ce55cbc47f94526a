/*
 * Each scroll change first checks for the top or bottom edge and then always reports the plain
 * scroll, so an edge call precedes its scroll call. Without a listener nothing is computed.
 */
package com.dornetec.master.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import kotlin.math.abs

/** A WebView that tells its [ScrollListener] of every scroll, and when the page's top or bottom is reached. */
class NewWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    interface ScrollListener {
        fun onReachTop(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int)
        fun onReachBottom(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int)
        fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int)
    }

    private var scrollListener: ScrollListener? = null

    fun setOnScrollChangeListener(listener: ScrollListener) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val listener = scrollListener ?: return
        @Suppress("DEPRECATION")
        val contentBottom = contentHeight * scale
        when {
            t == 0 -> listener.onReachTop(l, t, oldl, oldt)
            // contentHeight times scale gives the page height in view pixels. Bottom counts as
            // reached when the viewport's lower edge is within one pixel of it; top wins if both
            // hold.
            abs(contentBottom - (height + t)) < 1 -> listener.onReachBottom(l, t, oldl, oldt)
        }
        listener.onScrollChanged(l, t, oldl, oldt)
    }
}
