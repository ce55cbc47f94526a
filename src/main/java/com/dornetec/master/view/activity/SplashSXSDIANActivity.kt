/*
 * Runs the app's launch screen, which on the first launch shows a bottom-anchored privacy consent
 * dialog and on later launches runs a six-second countdown that drives the progress bar. Accepting
 * consent calls initSdks, which clears the first-launch flag, starts a public-IP request and
 * queues device-ID collection. Each countdown tick adds 17 to progressTicks. The first tick may
 * prompt the user to pin the home-screen widget, and the second may open the live-wallpaper
 * chooser or show a splash ad. Navigation to MainSXSDIANActivity comes either from the ad's close
 * callback or from the countdown finishing, and both go through a 500 ms delayed post.
 */
package com.dornetec.master.view.activity

import android.app.Dialog
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.dornetec.master.App
import com.dornetec.master.LiveWallpaperService
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.utils.MiitHelper
import com.dornetec.master.view.MainSXSDIANActivity
import com.dornetec.master.widgets.MobileOrWifiDataAppWidget
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Locale

import com.gyf.immersionbar.ImmersionBar

import app.lifecycle.AppState
import k.n.a.ui.SplashActiveObserver
import app.ads.ActivityHolder
import app.ads.SplashClickEyeListener
import app.ads.SplashCardListener
import app.ads.SplashInteractionListener
import app.util.AdScheduler
import app.util.AdStatsUtil
import app.util.CountdownTimer
import app.util.DeviceIdCallbacks
import app.util.EventType
import app.util.FlowFormatter
import app.api.ApiClient
import app.util.IpResponseCallback
import app.util.RxBus
import app.util.SpHelper
import app.util.TimerControl

import app.util.PermissionUtils
import okhttp3.HttpUrl.Companion.toHttpUrl

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class SplashSXSDIANActivity : BaseActivity() {

    /**
     * Progress value passed to the bar on every tick: 17, 34, 51 and so on. It picks which tick
     * branch runs, so only the first two ticks do any prompt or ad work.
     */
    var progressTicks = 0
    /**
     * Set in startCountdown. Used to pause the countdown while a system prompt is up and to resume
     * it from onResume.
     */
    var countDownTimer: TimerControl? = null

    /**
     * When true, onResume resumes the countdown and may show the splash ad. It is set after the
     * widget pin request and 800 ms after the wallpaper chooser opens.
     */
    var resumeReady = false
    /**
     * Set by the ad listener's show and close callbacks. onFinish navigates itself only when this
     * is false, so a close callback that already navigated is not repeated.
     */
    var adShown = false
    /**
     * Counts countdown steps: 1 after the first tick and 2 after the second. Whichever path first
     * sees 2 (tick two or onResume) raises it to 3 and shows the ad, so the ad is requested at
     * most once.
     */
    var resumeCount=0


    /**
     * Views already looked up by findView, keyed by resource id.
     */
    val viewCache = mutableMapOf<Int, View>()

    var logTag = "SplashActivity"



    /**
     * Looks up a view once and then serves it from viewCache. A missing view makes the whole
     * function return null without caching, because getOrPut is inline and allows that early
     * return. The safe cast yields null if the view is not of type T.
     */
    private inline fun <reified T : View> Int.findView(): T? {
        return viewCache.getOrPut(this) {
            findViewById<View>(this) ?: return null
        } as? T
    }

    /**
     * Reached when the first dialog is declined. It swaps that dialog for a second,
     * non-cancellable one, where declining again kills the process and accepting runs initSdks.
     */
    private fun showPrivacyDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
        val secondDialog = Dialog(this@SplashSXSDIANActivity, R.style.PrivacyDialogStyle)
        secondDialog.setCancelable(false)
        secondDialog.setCanceledOnTouchOutside(false)
        secondDialog.setContentView(R.layout.dialog_privacy_policy_two)


        val contentText: TextView = secondDialog.findViewById(R.id.content_text)
        val agreementText1 = SpannableString(getString(R.string.privacy_policy_content))
        // Each span makes a fixed character range of the string resource clickable, here [4,12)
        // and [13,19). If the resource text changes, these offsets must be updated with it.
        agreementText1.setSpan(
            AgreementSpan(this, "UserServiceAgreement"),
            4,
            12,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agreementText1.setSpan(
            AgreementSpan(this, "PrivacyPolicyAgreement"),
            13,
            19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentText.text = agreementText1
        contentText.highlightColor = Color.TRANSPARENT
        // LinkMovementMethod is what sends taps to the ClickableSpans. The transparent highlight
        // removes the tap background.
        contentText.movementMethod = LinkMovementMethod.getInstance()

        val secondText: TextView = secondDialog.findViewById(R.id.tv_text2)
        val agreementText2 = SpannableString(getString(R.string.privacy_policy_content_two))
        agreementText2.setSpan(
            AgreementSpan(this, "UserServiceAgreement"),
            6,
            14,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agreementText2.setSpan(
            AgreementSpan(this, "PrivacyPolicyAgreement"),
            15,
            21,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        secondText.text = agreementText2
        secondText.highlightColor = Color.TRANSPARENT
        secondText.movementMethod = LinkMovementMethod.getInstance()

        //用户协议 隐私协议全屏显示
        val dialogWindow = secondDialog.window
        dialogWindow?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //用户协议 隐私协议弹框是底部弹框
        val window = secondDialog.window
        window?.setGravity(Gravity.BOTTOM)
        secondDialog.findViewById<TextView>(R.id.tv_not_agree).setOnClickListener { exitApp(it) }
        //同意按钮
        secondDialog.findViewById<View>(R.id.tv_agree)
            .setOnClickListener { onSecondDialogConfirm(secondDialog, it) }
        // Skips show() when the activity is already finishing, so no dialog window is attached to
        // a dying activity.
        if (!isFinishing) secondDialog.show()

    }

    /** 不想同意，直接退出 */
    private fun exitApp(view: View) {
        // Ends the process outright instead of only finishing the activity.
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /** 第二弹窗同意后初始化 */
    private fun onSecondDialogConfirm(dialog: Dialog, view: View) {
        // Cancelling the dialog before initSdks keeps the dialog from staying on screen while
        // initialisation runs.
        dialog.cancel()
        initSdks()
    }

    /** 第一弹窗同意后初始化 */
    private fun onAgreeAndContinue(dialog: Dialog, view: View) {
        dialog.cancel()
        initSdks()
    }


    /**
     * Clickable span that opens WebViewSXSDIANActivity for one of two agreement pages, chosen by
     * spanType. Any other spanType value makes a tap do nothing.
     */
    class AgreementSpan(val context: Context, val spanType: String) : ClickableSpan() {

        override fun onClick(widget: View) {
            when (spanType) {
                "UserServiceAgreement" -> {
                    WebViewSXSDIANActivity.start(
                        context,
                        "https://agreements.example/protocol/user-agreement.html",
                        context.getString(R.string.user_agreement)
                    )
                }

                "PrivacyPolicyAgreement" -> {
                    WebViewSXSDIANActivity.start(
                        context,
                        "https://agreements.example/protocol/privacy-policy.html",
                        context.getString(R.string.privacy_policy)
                    )
                }
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // super keeps the default link styling, such as the underline, and only the colour is
            // replaced.
            ds.color = context.resources.getColor(R.color.text_blue_99B6FF)
        }
    }


    /**
     * Starts two device-ID lookups that report to DeviceIdCallbacks, plus a 3 s delayed callback
     * there. Because initSdks already waits 1.5 s, that callback fires about 4.5 s after consent.
     */
    private fun initDeviceIds() {
        MiitHelper(DeviceIdCallbacks::onDeviceIds).getDeviceIds(this@SplashSXSDIANActivity)
        UMConfigure.getOaid(this, DeviceIdCallbacks::onOaid)
        Handler(Looper.getMainLooper()).postDelayed(DeviceIdCallbacks::onDelayed, 3000)
    }


    /**
     * Chooses between the consent dialogs (first launch) and startCountdown (later launches), and
     * then records the WebView user agent in AppState.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initViews() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.init()
        Log.e(logTag, "1111")
        // The same check guards initSdks, which clears it. A user who quits before accepting
        // therefore sees the dialog again on the next launch.
        val isFirst = AdStatsUtil.isFirstTime()
        if (isFirst) {
            // 第一次进入 -> 弹隐私弹框 -> 不立即进入主页
            val dialog = Dialog(this@SplashSXSDIANActivity, R.style.PrivacyDialogStyle)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.dialog_privacy_policy)

            val contentText: TextView = dialog.findViewById(R.id.tv_text1)
            val agreementText1 = SpannableString(getString(R.string.privacy_policy_content_sxsdian))
            agreementText1.setSpan(
                MainSXSDIANActivity.AgreementSpan(this, "UserServiceAgreement"),
                10,
                18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            agreementText1.setSpan(
                MainSXSDIANActivity.AgreementSpan(this, "PrivacyPolicyAgreement"),
                19,
                25,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            contentText.text = agreementText1
            contentText.highlightColor = Color.TRANSPARENT
            contentText.movementMethod = LinkMovementMethod.getInstance()

            //用户协议 隐私协议全屏显示
            val dialogWindow = dialog.window
            dialogWindow?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            //用户协议 隐私协议弹框是底部弹框
            val window = dialog.window
            window?.setGravity(Gravity.BOTTOM)

            val welcomeText: TextView = dialog.findViewById(R.id.tv_welcome)
            val agreementText2 =
                SpannableString("欢迎使用" + getString(R.string.app_name))
            // The span starts right after the four-character literal prefix and runs to the end,
            // so it covers exactly the app name.
            agreementText2.setSpan(
                AgreementSpan(this, "UserServiceAgreement"),
                4,
                agreementText2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            welcomeText.text = agreementText2


            // Declining here does not exit. It opens the second dialog through showPrivacyDialog.
            dialog.findViewById<TextView>(R.id.tv_not_agree).setOnClickListener { showPrivacyDialog(dialog,it) }
            //同意并继续按钮
            dialog.findViewById<View>(R.id.tv_agree)
                .setOnClickListener { onAgreeAndContinue(dialog, it) }
            if (!isFinishing) dialog.show()
            // Only the first-launch path subscribes the SplashActiveObserver to RxBus events on
            // the main thread. The later-launch path starts the countdown directly.
            RxBus.bus.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(SplashActiveObserver(this))
        } else {
            // 非第一次 -> 使用倒计时控制
            startCountdown()
        }

        // Exceptions from constructing a WebView are caught, so a device without a usable WebView
        // still reaches the user-agent step.
        try {
            WebView(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Get UA
        try {
            // The nested catch leaves userAgent empty on any WebView failure. The outer catch also
            // stores an empty string if the assignment itself throws.
            var userAgent = ""
            try {
                val webView = WebView(this)
                webView.layout(0, 0, 0, 0)
                val webSettings = webView.getSettings()
                userAgent = webSettings.getUserAgentString()
                Log.e("LHM", "User Agent:$userAgent")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppState.userAgent = userAgent
        } catch (e: Exception) {
            AppState.userAgent = ""
        }


    }

    /**
     * Runs only once per install. The flag is cleared before any other work, so a second tap or a
     * second dialog finds isFirstTime false and returns.
     */
    fun initSdks() {
        if (!AdStatsUtil.isFirstTime()) {
            return
        }

        SpHelper.getInstance().putBoolean("is_first_time", false)
        // The public-IP lookup goes to the host of ApiClient's base-URL setting.
        val base = ApiClient.baseUrl.toHttpUrl()
        val url = HttpUrl.Builder()
            .scheme(base.scheme)
            .host(base.host).port(base.port)
            .addPathSegments("get_client_ip")
            .build()
        val request: Request = Request.Builder().url(url).get().build()
        val okHttpClient = OkHttpClient()
        // The IP lookup is asynchronous; its result goes only to IpResponseCallback.
        okHttpClient.newCall(request).enqueue(IpResponseCallback(0))
        // Gives PermissionUtils both the application context and this activity before any later
        // calls rely on them.
        PermissionUtils.initAppContext(applicationContext)
        PermissionUtils.initActivity(this)
        App.instance!!.applicationContext
        // The no-argument Handler posts to the calling thread's looper, which is the main thread
        // here. Device IDs are read 1.5 s after consent.
        Handler().postDelayed({ initDeviceIds() }, 1500)
        MobadsPermissionSettings.setPermissionReadDeviceID(true)
    }


    /**
     * Shared main-thread handler for the delayed move to the main screen.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Waits 500 ms so the progress bar can show 100 before the screen changes.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun scheduleMainNavigation() {
        mainHandler.postDelayed({
            openMainActivity()
        }, 500)
    }

    /**
     * Finishing the splash screen removes it from the back stack, so Back from the main screen
     * does not return here.
     */
    private fun openMainActivity() {
        startActivity(Intent(this@SplashSXSDIANActivity, MainSXSDIANActivity::class.java))
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
        finish()
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_splash_sxsdian
    }



    /**
     * Runs after every return from a system prompt, such as the widget pin or wallpaper chooser.
     * That is why it both resumes the countdown and may show the deferred ad.
     */
    override fun onResume() {
        super.onResume()
        AdScheduler.pauseTimer()
        if (resumeReady) {
            Log.e("tttt", "进行开屏操作isKPStart：" + resumeCount)
            // Ad only when exactly two ticks have passed and tick two did not already show it.
            // Raising the count to 3 prevents a second show on later resumes.
            if (resumeCount == 2) {
                resumeCount++
                Log.e("tttt", "进行开屏操作")
                showSplashAd()
            }
            countDownTimer?.resume()
        }
    }

    // 设置动态壁纸的结果回调
    val wallpaperLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // The launcher is registered during construction, as the Activity Result API requires,
            // before the activity starts. A successful wallpaper change is reported to analytics
            // as a click event. A cancel only logs, because onResume continues the countdown
            // either way.
            val event: MutableMap<String?, String?> = HashMap<String?, String?>()
            event["DJ_Key_Wallpaper"] = "setting"
            MobclickAgent.onEvent(this, EventType.click_BtnClick.eventName , event)
            Log.i(logTag, "set wallpaper ok")
        } else if (result.resultCode == RESULT_CANCELED) {
            Log.i(logTag, "取消 wallpaper 也继续逻辑")

        }
    }



    /**
     * Receives raw tick values above 100 as well, such as 102 on the sixth tick. onFinish then
     * sets exactly 100.
     */
    fun updateProgress(progress: Int) {
        R.id.progress_bar_h.findView<ProgressBar>()?.setProgress(progress)
    }

    /**
     * Loads the stored is_show_ad flag, and if it is true and the last shown ad is at least 20 s
     * old, installs a listener in ActivityHolder and asks it to show the splash ad.
     */
    fun showSplashAd() {
        // is_show_ad (default false) decides whether any splash ad is tried; it is also stored in
        // AppState.firstLaunch, which gates the tick logic, and in AppState.adEnabled for this run.
        AppState.firstLaunch = SpHelper.getInstance().getBoolean("is_show_ad",false)
        AppState.adEnabled = AppState.firstLaunch
        if (AppState.firstLaunch) {
            Log.d(logTag, "SplashTwoActivity 加载开屏: ")
            // Clearing is_first_time_TWO here makes onFinish defer navigation to the ad when
            // adShown is true.
            SpHelper.getInstance().putBoolean("is_first_time_TWO",false)
            val now = System.currentTimeMillis()
            val last: Long = SpHelper.getInstance().getLong("chaping_kp_time")
            Log.d(logTag, "setupBottomNavMenu: diff =" + (now - last) / 1000 + "sec")
            // Minimum 20 000 ms gap since the last shown ad. For example, a gap of 15 s means no
            // ad, adShown stays false and onFinish navigates.
            if (now - last > 20 * 1000) {
                val diffHours: Long = (now - SpHelper.getInstance().getLong("kp_yyn_time")) / (3600 * 1000)
                ActivityHolder.activity = this@SplashSXSDIANActivity
                // Callbacks from ActivityHolder. Only onClose navigates; a show without a close
                // leaves navigation to onFinish only while adShown is false.
                ActivityHolder.listener = object : ActivityHolder.AdListener {
                    override fun onAdShow() {
                        Log.d(logTag, "SplashTwoActivity 展示开屏")
                        adShown = true
                        R.id.splash_ad_container.findView<FrameLayout>()?.visibility = View.VISIBLE
                        SpHelper.getInstance().putLong("chaping_kp_time",now)
                        // The non-null assertion throws if the layout lacks splash_ad_container.
                        val container = R.id.splash_ad_container.findView<FrameLayout>()!!
                        val ad = ActivityHolder.splashAd
                        ad?.apply {
                            setSplashInteractionListener(SplashInteractionListener(this))
                            setSplashClickEyeListener(SplashClickEyeListener(this, container))
                            setSplashCardListener(SplashCardListener(this))


                            Log.i("TTMediationSDK", "onAdTimeOver")
                            // Clears the container before adding the ad view, so repeated shows
                            // never stack views.
                            container.removeAllViews()
                            getSplashView()?.let {
                                container.addView(it)
                            }
                        }

                    }

                    // Only logs. adShown stays false, so the countdown's onFinish still navigates.
                    override fun onAdError() {
                        Log.d(logTag, "SplashTwoActivity load 报错了 ")
                    }

                    // Marks the ad as shown before navigating, so a later onFinish does not
                    // schedule a second navigation.
                    override fun onClose() {
                        Log.d(logTag, "SplashTwoActivity load 开屏结束 ")
                        adShown = true
                        updateProgress(100)
                        scheduleMainNavigation()
                    }


                }
                if (AppState.firstLaunch) {
                    ActivityHolder.showSplash()
                }
            }
        }
    }

    /**
     * Builds and starts a six-second CountdownTimer whose tick work is decided by progressTicks.
     */
    fun startCountdown() {
        //停留多少秒
        val delaySeconds:Long = 6
        var androidVersion: Int

        try {
            // parseInt only accepts whole numbers. "9" gives 9, while "8.1.0" or an empty value
            // falls back to 1.
            androidVersion = if (TextUtils.isEmpty(Build.VERSION.RELEASE)) 1 else Integer.parseInt(
                Build.VERSION.RELEASE
            )
        } catch (e:Exception) {
            androidVersion = 1
        }
        // Tick one (17) handles the widget prompt and tick two (34) handles the wallpaper prompt
        // or the ad. From 51 upward, ticks only move the progress bar.
        val ctl: TimerControl = object : CountdownTimer(delaySeconds) {
            override fun onTick(s:Long) {
                // 累加 tick
                progressTicks += 17
                // With steps of 17, only the first tick lands in [0,18) and only the second lands
                // in [20,41).
                if (progressTicks in 0 until 18) {
                    resumeCount++
                    if(AppState.firstLaunch ) {
                        //检测
                        var parsedVersion: Int
                        try {
                            parsedVersion = if (TextUtils.isEmpty(Build.VERSION.RELEASE)) 1 else Integer.parseInt(
                                Build.VERSION.RELEASE
                            )
                        } catch (e:Exception) {
                            parsedVersion = 1
                        }
                        // needFollowers is true on a special ROM with release 9, where it also
                        // turns on the wallpaper flag, and on a legacy ROM below release 14.
                        // Otherwise it is true when at least one MobileOrWifiDataAppWidget
                        // instance already exists.
                        val needFollowers:Boolean = if (PermissionUtils.isSpecialRom() && parsedVersion == 9) {
                            AdStatsUtil.setWallpaperEnabled(true)
                            true
                        } else if (PermissionUtils.isLegacyRom() && parsedVersion < 14) {
                            true
                        } else {
                            val appWM =
                                ContextCompat.getSystemService( this@SplashSXSDIANActivity,android.appwidget.AppWidgetManager::class.java)
                            appWM?.getAppWidgetIds(
                                ComponentName(
                                    this@SplashSXSDIANActivity,
                                    MobileOrWifiDataAppWidget::class.java
                                )
                            )?.iterator()?.asSequence()?.count()
                                ?.let { it > 0 }?: false
                        }
                        // The pin request is made only when none of those conditions hold.
                        // resumeReady lets onResume restart the timer after the prompt, though
                        // resumeCount is 1 then, so no ad appears.
                        if (needFollowers==false) {
                            resumeReady = true
                            // requestPinAppWidget needs API 26; the countdown is paused only while
                            // the pin prompt is up.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val mAppWM =
                                    ContextCompat.getSystemService ( this@SplashSXSDIANActivity,android.appwidget.AppWidgetManager::class.java)
                                if (mAppWM != null) {
                                    val provider = ComponentName(
                                        this@SplashSXSDIANActivity,
                                        MobileOrWifiDataAppWidget::class.java
                                    )
                                    if (mAppWM.isRequestPinAppWidgetSupported) {
                                        // The callback PendingIntent is immutable and reuses
                                        // request code 0, so a new request updates the existing
                                        // one instead of adding another.
                                        val pendingIntent = PendingIntent.getBroadcast(
                                            this@SplashSXSDIANActivity,
                                            0,
                                            Intent(
                                                this@SplashSXSDIANActivity,
                                                SplashSXSDIANActivity::class.java
                                            ),
                                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                        )
                                        //设置桌面Widget，此时会显示一个确认Dialog
                                        mAppWM.requestPinAppWidget(provider, null, pendingIntent)
                                        // Pausing only after the request keeps the countdown
                                        // running when pinning is unsupported.
                                        countDownTimer?.pause()
                                    }
                                }
                            }
                        }
                    }
                } else if (progressTicks >= 20 && progressTicks < 41) {
                    // Cleared so an onResume during tick two does nothing until the wallpaper path
                    // sets it again.
                    resumeReady = false
                    resumeCount++
                    val networkType = FlowFormatter.getNetworkType(this@SplashSXSDIANActivity)
                    // Both the wallpaper prompt and the ad require one of these network types. Any
                    // other value skips tick two's work, though resumeCount has already reached 2.
                    if(networkType == "2G" || networkType =="3G" || networkType =="4G" || networkType =="5G" || networkType =="WIFI" ) {

                        // The wallpaper prompt is used only when ads are enabled, the wallpaper
                        // flag is off, and start_pager_is_eject has not been stored yet.
                        if (AppState.firstLaunch &&
                                AdStatsUtil.isWallpaperEnabled() == false && true != SpHelper.getInstance()
                                .getBoolean("start_pager_is_eject", false)
                        ) {
                            // A legacy ROM gets the prompt only from release 15. Since parse
                            // failures give 1, such releases never qualify.
                            if ((!PermissionUtils.isLegacyRom() || androidVersion >= 15) ) {
                                Log.e(logTag, "BroadcastReceiver--  壁纸")
                                val context =  this@SplashSXSDIANActivity
                                // OPPO devices need an SDK level above 25. All other brands pass
                                // regardless of SDK level.
                                if (!TextUtils.equals(Build.BRAND.lowercase(Locale.ROOT), "oppo") || Build.VERSION.SDK_INT > 25) {
                                    if (AppState.firstLaunch) {
                                        // Stored before launching, so the chooser is offered at
                                        // most once per install, even if it is cancelled.
                                        SpHelper.getInstance().putBoolean(
                                            "start_pager_is_eject",
                                            true
                                        )
                                        val wallpaperInfo =
                                            WallpaperManager.getInstance(context).wallpaperInfo
                                        // The chooser opens only when the current wallpaper is not
                                        // this app's LiveWallpaperService, compared by both
                                        // package and service class name.
                                        if (wallpaperInfo == null || wallpaperInfo.packageName != context.packageName || wallpaperInfo.serviceName != LiveWallpaperService::class.java.getCanonicalName()) {
                                            //设置动态壁纸
                                            val intent = Intent()
                                            intent.action =
                                                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                                            intent.putExtra(
                                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                                ComponentName(
                                                    context.packageName,
                                                    LiveWallpaperService::class.java.getCanonicalName()
                                                )
                                            )

                                            // Opens the system live-wallpaper preview with this
                                            // app's service preselected. The result arrives in
                                            // wallpaperLauncher.
                                            context.wallpaperLauncher.launch(intent)
                                            // The 800 ms delay lets the chooser come up before
                                            // resumeReady is set, so the onResume on return
                                            // resumes the timer and, with resumeCount at 2, shows
                                            // the ad.
                                            Handler().postDelayed({ context.resumeReady = true }, 800)
                                            Log.e(context.logTag, "BroadcastReceiver--  进入设置壁纸")
                                            countDownTimer?.pause()
                                        }
                                    }
                                } else {
                                    Log.i("isOppoPhone", "oppo手机系统小于7.11 ")
                                }
                            }

                        } else {
                            // On this path the ad shows straight from the tick, and raising the
                            // count to 3 stops onResume from showing it again.
                            if (resumeCount == 2) {
                                resumeCount++
                                showSplashAd()
                            }
                        }
                    }
                }
                // Runs on every tick, including those from 51 upward that match neither branch.
                updateProgress(progressTicks)
            }

            // Navigates unless an ad was shown while is_first_time_TWO was cleared, in which case
            // the ad's close callback navigates.
            override fun onFinish() {
                updateProgress(100)
                // The default of true covers installs where showSplashAd never ran with ads
                // enabled, so navigation still happens.
                val isFirst = SpHelper.getInstance().getBoolean("is_first_time_TWO", true)
                if (isFirst || !adShown) {
                    scheduleMainNavigation()
                }
                countDownTimer?.stop()
            }
        }

        // Stored before start() so tick callbacks can pause this same timer and onResume can
        // resume it.
        countDownTimer = ctl

        // ---------- 启动倒计时 ----------
        ctl.start()
    }


}
