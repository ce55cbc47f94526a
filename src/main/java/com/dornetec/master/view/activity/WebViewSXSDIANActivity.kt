/*
 * Shows a URL in a NewWebView, using the title and address passed through start's bundle. It also
 * reports a one-time event to the server on the first scroll after a five-second delay. onCreate
 * reads the extras, configures the WebView without cache and with JavaScript, loads the page,
 * starts a timer that sets allowScrollCheck and registers a scroll listener. The listener checks a
 * stored preference flag, builds a request from the cached start response or a built-in default,
 * sends it through ApiClient, and then sets the flag so later scrolls and launches skip the
 * report. finish steps back through page history before closing.
 */
package com.dornetec.master.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.ActivateBean
import com.dornetec.master.bean.ResponseBase
import com.dornetec.master.bean.StartRet
import com.dornetec.master.widget.NewWebView
import app.util.PermissionUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import app.api.ApiClient
import app.util.AdStatsUtil
import app.util.SpHelper
import app.util.UnusualActionObserver

@SuppressLint("NonConstantResourceId")
class WebViewSXSDIANActivity : BaseActivity() {

    private val logTag = "WebViewActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, keyUrl: String, keyTitle: String) {
            val bundle = Bundle()
            bundle.putString("key_url", keyUrl)
            bundle.putString("key_title", keyTitle)
            PermissionUtils.startActivity(context, WebViewSXSDIANActivity::class.java, false, bundle)
        }
    }

    /**
     * Left empty; the page is set up in onCreate instead.
     */
    override fun initViews() {

    }

    /**
     * The toolbar close button goes back one page while the WebView has history; the activity
     * closes only from the first page.
     */
    override fun finish() {
        if (findViewById<NewWebView>(R.id.web_view).canGoBack()) {
            findViewById<NewWebView>(R.id.web_view).goBack()
        } else {
            super.finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.extras?.getString("key_url")
        val title = intent.extras?.getString("key_title")
        // The close listener and title are set only when a title was passed.
        if (title != null) {
            findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener(this::onCloseClick)
            findViewById<TextView>(R.id.toolbar_close_title).text = title
            findViewById<TextView>(R.id.toolbar_close_title).setTextColor(ContextCompat.getColor(this, R.color.title_text))
        }
        val webSet = findViewById<NewWebView>(R.id.web_view).settings
        // Clears cache, history and form data before loading, so the page starts fresh and
        // canGoBack starts out false.
        findViewById<NewWebView>(R.id.web_view).clearCache(true)
        findViewById<NewWebView>(R.id.web_view).clearHistory()
        findViewById<NewWebView>(R.id.web_view).clearFormData()
        //不使用缓存
        webSet.cacheMode = WebSettings.LOAD_NO_CACHE
        webSet.javaScriptEnabled = true
        webSet.useWideViewPort = true
        webSet.loadWithOverviewMode = true
        webSet.setSupportZoom(true)
        webSet.builtInZoomControls = true
        webSet.displayZoomControls = false
        findViewById<NewWebView>(R.id.web_view).webChromeClient = WebChromeClient()
        findViewById<NewWebView>(R.id.web_view).webViewClient = WebViewClient()
        if (url != null) {
            findViewById<NewWebView>(R.id.web_view).loadUrl(url)
        }

        // After five seconds allowScrollCheck becomes true; scrolls before then are only logged.
        object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }
            override fun onFinish() {
                allowScrollCheck = true;
            }
        }.start()

        findViewById<NewWebView>(R.id.web_view).setOnScrollChangeListener(object: NewWebView.ScrollListener {

            override fun onReachTop(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                Log.i(logTag, "到顶部")
            }

            override fun onReachBottom(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                Log.i(logTag, "到底部")
            }

            override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                Log.i(logTag, "滑动了")
                if (allowScrollCheck) {
                    // The report is made only when "set_unusual_action_ip" has never been stored.
                    val cacheIp = SpHelper.getInstance().getString("set_unusual_action_ip")

                    if (cacheIp.isNullOrEmpty()) {
                        val gson = Gson()
                        val starRet: StartRet
                        val cacheStart = SpHelper.getInstance().getString("start_response_data") ?: ""
                        // Prefers the saved start response JSON; if it is empty, parses a built-in
                        // default so that appId is still filled in.
                        starRet = if (!TextUtils.isEmpty(cacheStart)) {
                            gson.fromJson(cacheStart, StartRet::class.java)
                        } else {
                            gson.fromJson("{\"id\":1,\"upgrade\":\"1.0.0\",\"app_id\":\"YOUR_APP_ID\",\"pkg_name\":\"com.shengxinshengdian.com\",\"app_name\":\"省心省电\",\"ad_switch\":0,\"ad_delay\":0,\"ad_chain\":\"[{\\\"adType\\\":2,\\\"interval\\\":10,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":30,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":100,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":120,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":180,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":180,\\\"number\\\":999}]\",\"click_trigger\":0,\"close_rate\":100,\"check_flag\":0,\"force_upgrade\":null,\"download_link\":null}",
                                StartRet::class.java)
                        }
                        val map = HashMap<String, String>()
                        // The request is sent only when appId is non-null; the map carries appId,
                        // djId and type "1".
                        starRet.appId?.let { s ->
                            map["appId"] = s.toString()
                            val djId: String = AdStatsUtil.getDjid()
                            map["djId"] = djId
                            map["type"] = "1"
                            val observable: Observable<ResponseBase<ActivateBean>>? =
                                ApiClient.appApi?.unusualActionIp(map)
                            // Subscribes on the io scheduler and delivers the result on the main
                            // thread; retry(0) allows a single attempt.
                            observable!!.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .retry(0)
                                .subscribe(UnusualActionObserver())
                        }
                        // Both flags are set whether or not a request was sent. The field stops
                        // further checks in this activity, and the stored "1" blocks them in later
                        // launches.
                        allowScrollCheck = false;
                        SpHelper.getInstance().putString("set_unusual_action_ip", "1")
                    }
                }
            }
        })
    }

    /**
     * Written by the timer's onFinish and read by the scroll listener, both on the main thread.
     */
    private var allowScrollCheck: Boolean = false

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Each forward to the WebView is wrapped, and any exception it throws is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            findViewById<NewWebView>(R.id.web_view).destroy()
        } catch (ex: Exception) {

        }

    }

    override fun onPause() {
        super.onPause()
        try {
            findViewById<NewWebView>(R.id.web_view).onPause()
        } catch (ex: Exception) {

        }

    }

    override fun onResume() {
        super.onResume()
        try {
            findViewById<NewWebView>(R.id.web_view).onResume()
        } catch (ex: Exception) {

        }

    }
}
