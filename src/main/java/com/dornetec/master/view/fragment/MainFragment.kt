/*
 * Home screen fragment that shows the current battery level, a charging animation and temperature,
 * voltage and capacity figures, gates two features behind usage-access permission, and requests a
 * feed ad. initData wires the clicks, subscribes a charge observer, reads the battery status,
 * draws the figures and starts a one-minute refresh chain, then asks for an ad. Both the refresh
 * chain (what 1) and the charging tick timer (what 2) send messages to one handler, and either
 * message redraws the battery figures. pendingAction is shared between the click handlers and the
 * result launcher registered in onCreate, so the gated screen opens once the user returns from the
 * usage-access settings. onDestroyView disposes the observer, stops the timer and clears the
 * handler so nothing keeps drawing into a dead view.
 */
package com.dornetec.master.view.fragment

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.airbnb.lottie.LottieAnimationView
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.StyleParams
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.google.android.gms.ads.formats.NativeAdOptions
import com.dornetec.master.App
import com.dornetec.master.R
import com.dornetec.master.base.BaseFragment
import com.dornetec.master.view.activity.BatteryCoolingSXSDIANActivity
import com.dornetec.master.view.activity.ElectricityUsageDetailsSXSDIANActivity
import com.dornetec.master.view.activity.OneClickPowerSavingSXSDIANActivity
import com.dornetec.master.view.activity.PermissionGuideSXSDIANActivity
import com.dornetec.master.view.activity.PersonalCenterSXSDIANActivity
import com.dornetec.master.view.activity.PowerInspectSXSDIANActivity
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption

import app.util.PermissionUtils

import app.lifecycle.AppState
import app.ads.FeedAdRenderListener
import app.ads.NativeAdHolder
import app.ads.NativeAdLoader
import app.events.MainChargeObserver
import app.util.AdStatsUtil
import app.util.AnalyticsReporter
import app.util.RxBus
import app.util.SpHelper
import app.util.TimerHelper

import java.util.TimerTask

class MainFragment : BaseFragment() {

    /**
     * Created only by startProgressTimer when it is null. setPeopleRunning(false) and
     * onDestroyView stop it and set it back to null, so null means no tick is running.
     */
    internal var timer: TimerHelper? = null
    internal val tag: String = "HomeFragment"
    /**
     * Raised by 10 on each timer tick and wrapped back to 0 once it passes 99. It is copied into
     * arg1 of each message, but handleMessage reads only what.
     */
    internal var progress: Int = 0
    /**
     * Filled by readBatteryStatus from BATTERY_PROPERTY_CAPACITY. updateBatteryUi uses it to scale
     * the design capacity, so it stays 0 until readBatteryStatus has run once.
     */
    private var batteryPercent = 0
    private lateinit var usageAccessLauncher: ActivityResultLauncher<Intent>
    private var pendingAction = 0 // 0: none, 1: battery detail, 2: cooling
    /**
     * Set on the first loadFeedAd call that passes both gates. After that the callback wiring is
     * skipped and only the throttled request part runs.
     */
    private var feedAdLoading: Boolean = false
    private var chargeObserver: MainChargeObserver? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Messages
     * with what 1 or 2 from the refresh chain and the timer all end up redrawing the battery views
     * on that thread.
     */
    internal val handler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1,2 -> {
                    updateBatteryUi()
                }
            }
        }
    }
    /**
     * Sends a redraw and then reposts itself every 60000 ms. The chain ends only when
     * onDestroyView removes all callbacks from the handler.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            val msg = Message.obtain()
            msg.what = 1
            handler.sendMessage(msg)
            handler.postDelayed(this, 60000)
        }
    }


    override fun initData() {
        requireView().findViewById<ImageView>(R.id.iv_ad_icon).setOnClickListener {
            PermissionUtils.startActivity(activity, PersonalCenterSXSDIANActivity::class.java, false, null)
        }

        requireView().findViewById<TextView>(R.id.tv_battery_detail).setOnClickListener {
            // Without usage access, the wanted screen is recorded as 1 so the launcher result in
            // onCreate can open it after the settings screen returns.
            if (!hasUsageAccess(requireActivity())) {
                pendingAction = 1
                showPermissionDialog()
            } else {
                PermissionUtils.startActivity(requireActivity(), ElectricityUsageDetailsSXSDIANActivity::class.java, false, null)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llInspect).setOnClickListener {
            PowerInspectSXSDIANActivity.launch(requireActivity())
        }

        requireView().findViewById<LinearLayout>(R.id.llCooling).setOnClickListener {
            if (!hasUsageAccess(requireActivity())) {
                // The same scheme as the detail button, with code 2 for the cooling screen.
                pendingAction = 2
                showPermissionDialog()
            } else {
                BatteryCoolingSXSDIANActivity.launch(requireActivity())
            }
        }
        requireView().findViewById<TextView>(R.id.tv_getgold).setOnClickListener {
            OneClickPowerSavingSXSDIANActivity.start(requireActivity())
        }
        // subscribeWith returns the observer itself, which is kept so onDestroyView can dispose
        // it.
        chargeObserver = RxBus.bus.subscribeWith(MainChargeObserver(this))
        // The status is read before the first draw so the running animation and timer match the
        // charging state right away.
        readBatteryStatus()
        updateBatteryUi()
        // The first refresh is one minute out because the figures were just drawn on the line
        // above.
        handler.postDelayed(refreshRunnable, 1000 * 60)
        loadFeedAd()

        val animation = AnimationUtils.loadAnimation(activity, R.anim.scale_in_out)
        requireView().findViewById<TextView>(R.id.tv_getgold)!!.animation = animation
        requireView().findViewById<TextView>(R.id.tv_getgold)!!.startAnimation(animation)
        

    }
    private fun hasUsageAccess(context: Context): Boolean {
        // Usage-access app-op checks are skipped below API 23, which counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // From Q on, unsafeCheckOpNoThrow is used because checkOpNoThrow is deprecated there; both
        // return the op mode without throwing.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOps.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName,
            )
        } else {
            @Suppress("DEPRECATION")
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName,
            )
        }
        // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission. Any other mode
        // counts as granted only when it is MODE_ALLOWED, so MODE_IGNORED or MODE_ERRORED gives
        // false.
        val granted = if (mode == AppOpsManager.MODE_DEFAULT) {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED
        } else {
            mode == AppOpsManager.MODE_ALLOWED
        }
        return granted
    }

    @SuppressLint("WrongConstant")
    private fun showPermissionDialog() {
        // A full-screen dialog that the back key can close but a touch outside cannot.
        val dialog = Dialog(requireActivity(), R.style.InAppDialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.usage_acccess_dialog)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val btnConfirm = dialog.findViewById<TextView>(R.id.ac_normal_btn)
        val close = dialog.findViewById<ImageView>(R.id.ivClose2)
        btnConfirm?.setOnClickListener {
            AppState.autoStartEnabled = false
            val usageIntent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                data = Uri.parse("package:${App.context?.packageName}")
            }
            // The settings screen is opened through usageAccessLauncher so its callback in
            // onCreate runs when the user comes back. If the package-specific intent throws, the
            // plain settings action is tried instead.
            try {
                usageAccessLauncher.launch(usageIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                // Fallback to general usage access settings page if package-specific fails
                try {
                    usageAccessLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
                } catch (e: Exception) {
                    // If fallback fails, just log the error
                    e.printStackTrace()
                }
            }
            // Half a second after settings is launched, the guide activity is started with
            // argument 3.
            Handler().postDelayed({
                PermissionGuideSXSDIANActivity.startActivity(requireActivity(), 3)
            }, 500)
            dialog.dismiss()
        }
        close!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Calls the internal PowerProfile class by reflection to read the battery's rated capacity.
     * Any exception gives 0.0, and the capacity then shows 0mAh.
     */
    private fun getBatteryCapacity(): Double {
        return try {
            val mPowerProfile: Any = Class.forName("com.android.internal.os.PowerProfile").getConstructor(
                Context::class.java
            ).newInstance(activity)
            Class.forName("com.android.internal.os.PowerProfile")
                .getMethod("getBatteryCapacity").invoke(mPowerProfile) as Double
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }


    /**
     * Reads the BatteryManager properties and logs them, but only the status drives the UI.
     * Charging or full shows the running animation and starts the tick timer. Discharging or not
     * charging hides it and stops the timer. Any other status, such as unknown, leaves both as
     * they are.
     */
    internal fun readBatteryStatus() {
        if (!isAdded) return
        val batteryManager = requireActivity().getSystemService(Context.BATTERY_SERVICE) as BatteryManager

        // 剩余电量百分比
        val batteryCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        batteryPercent = batteryCapacity
        // 当前剩余容量(mAH)
        val batteryChargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        // 当前剩余能量(nWH)
        val batteryEnergyCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER).toLong()
        // 瞬时电流(mA)
        val batteryCurrentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        // 平均电流(mA)
        val batteryCurrentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)
        // 当前状态
        val batteryStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
        val healthT = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)


        Log.d(tag, "剩余电量百分比 batteryCapacity: $batteryCapacity")
        Log.d(tag, "当前剩余容量(mAH) batteryChargeCounter: $batteryChargeCounter")
        Log.d(tag, "当前剩余能量(nWH) batteryEnergyCounter: $batteryEnergyCounter")
        Log.d(tag, "瞬时电流(mA)  batteryCurrentNow: $batteryCurrentNow")
        Log.d(tag, "平均电流(mA)  batteryCurrentAverage: $batteryCurrentAverage")
        Log.d(tag, "status: $batteryStatus")
        Log.d(tag, "healthT: $healthT")


        val batteryLevel = AppState.maxRetryCount
        when (batteryStatus) {
            BatteryManager.BATTERY_STATUS_CHARGING-> {
                setPeopleRunning(true)
            }
            BatteryManager.BATTERY_STATUS_FULL -> {
                setPeopleRunning(true)
            }
            BatteryManager.BATTERY_STATUS_DISCHARGING -> {
                setPeopleRunning(false)
            }
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> {
                setPeopleRunning(false)
            }

        }

    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because an activity-result launcher must exist before the
        // fragment is started. The callback ignores the result code and checks the permission
        // again; if it is still missing, nothing opens.
        usageAccessLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (hasUsageAccess(requireActivity())) {
                when (pendingAction) {
                    1 -> {
                        PermissionUtils.startActivity(requireActivity(), ElectricityUsageDetailsSXSDIANActivity::class.java, false, null)
                    }
                    2 -> {
                        BatteryCoolingSXSDIANActivity.launch(requireActivity())
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // What initData started goes with the view; a new view starts it again.
        chargeObserver?.dispose()
        timer?.stop()
        timer = null
        // The timer is stopped first so it posts nothing new. Clearing every callback and message
        // then ends the refresh chain and drops queued redraws aimed at the destroyed view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again it asks for an ad; the 30-second throttle inside
        // loadFeedAd limits how many requests go out.
        if (!hidden) {
            loadFeedAd()
        }
    }

    private fun updateBatteryUi() {
        if (isAdded) {
            // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky
            // battery intent without keeping a registration.
            val intent = requireActivity().applicationContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            val current = intent!!.getIntExtra("level", 0)
            val total = intent.getIntExtra("scale", 100)
            // Integer division floors the percentage. For example, level 45 of scale 50 gives 4500
            // / 50 = 90, which falls in the 81 to 90 band and picks icon 4, while level 7 of scale
            // 9 gives 700 / 9 = 77 and picks icon 3.
            val percent = current * 100 / total
            Log.i(tag, "手机当前电量------$percent")
            val batter = percent.toString()
            if (!TextUtils.isEmpty(batter)) requireView().findViewById<TextView>(R.id.tv_power_now)!!.text = batter
            val batterNum = batter.toInt()
            // The icon bands are 0–20, 21–50, 51–80, 81–90 and 91–100. A value outside 0–100
            // matches none of them and leaves the icon unchanged.
            if (batterNum >= 0 && batterNum < 21) {
                requireView().findViewById<ImageView>(R.id.ivNoCharging)!!.setImageResource(R.drawable.icon_battery_1)
            }
            if (21 <= batterNum && batterNum < 51) {
                requireView().findViewById<ImageView>(R.id.ivNoCharging)!!.setImageResource(R.drawable.icon_battery_2)
            }
            if (51 <= batterNum && batterNum < 81) {
                requireView().findViewById<ImageView>(R.id.ivNoCharging)!!.setImageResource(R.drawable.icon_battery_3)
            }
            if (81 <= batterNum && batterNum < 91) {
                requireView().findViewById<ImageView>(R.id.ivNoCharging)!!.setImageResource(R.drawable.icon_battery_4)
            }
            if (91 <= batterNum && batterNum < 101) {
                requireView().findViewById<ImageView>(R.id.ivNoCharging)!!.setImageResource(R.drawable.icon_battery_5)
            }


            
            // 电容
            var percentBattery = getBatteryCapacity()
            // Scales the rated capacity by the remaining percentage and truncates the result. For
            // example, 4000.0 / 100 * 85 = 3400.0, shown as 3400mAh; a 0.0 capacity or a
            // batteryPercent of 0 shows 0.
            var percentBatteryMax = (percentBattery/100 * batteryPercent).toInt()
            Log.d(tag, "平均电流(mA)  Capacity: $percentBattery"+"---------percentBattery=="+batteryPercent)
            
            // The temperature and voltage come straight from AppState. The voltage divides
            // scanLimit by 10.0, so 38 is shown as 3.8V.
            requireView().findViewById<TextView>(R.id.tv_tem).text = "${AppState.scanCount}℃"
            requireView().findViewById<TextView>(R.id.tv_voltage).text = "${AppState.scanLimit / 10.0}V"
            requireView().findViewById<TextView>(R.id.tv_capacity).text = "${percentBatteryMax}mAh"

        }

    }

    /**
     * Runs in two stages, each behind the ad-disabled and first-launch checks. The first stage
     * registers a display callback and context in NativeAdHolder once. The second stage sends at
     * most one request every 30 seconds and hands the response to NativeAdLoader.
     */
    private fun loadFeedAd() {
        if (AdStatsUtil.isAdDisabled()) return
        if (!AppState.firstLaunch) return
        if (!feedAdLoading) {
            feedAdLoading = true
            val feedActivity = activity
            if (feedActivity != null) {
                val callback: NativeAdHolder.NativeAdCallback = object : NativeAdHolder.NativeAdCallback {
                    override fun onSuccess() {
                        // onSuccess may fire well after the request; a view gone by then shows nothing.
                        val feedContainer: FrameLayout = view?.findViewById(R.id.feed_container_main) ?: return
                        // The callback carries no ad itself; it reads the one stored in
                        // NativeAdHolder.nativeAd.
                        val ttNativeExpressAd = NativeAdHolder.nativeAd
                        if (ttNativeExpressAd == null) {
                            Log.i("TTMediationSDK", "请先加载广告或等待广告加载完毕后再调用show方法")
                            return
                        }
                        // The container is cleared so a new ad replaces the old one. Only express
                        // (template) ads are then rendered, through FeedAdRenderListener; other
                        // ads leave the container empty.
                        feedContainer.removeAllViews()
                        Log.i("TTMediationSDK", "button text " + ttNativeExpressAd.buttonText)
                        Log.i("TTMediationSDK", "isReady = " + ttNativeExpressAd.getMediationManager().isReady())
                        Log.i("TTMediationSDK", "isExpress = " + ttNativeExpressAd.getMediationManager().isExpress())
                        if (ttNativeExpressAd.getMediationManager().isExpress()) { //模板渲染
                            ttNativeExpressAd.setExpressRenderListener(FeedAdRenderListener(ttNativeExpressAd, feedActivity, feedContainer))
                            ttNativeExpressAd.render()
                        }
                    }

                    override fun onError() {
                    }
                }
                // These holder fields are shared state. The request below also takes
                // NativeAdHolder.context for createAdNative and the screen-width lookup.
                NativeAdHolder.callback = callback
                NativeAdHolder.context = feedActivity
            }
        }

  
        val curTimeMs = System.currentTimeMillis()
        // The last request time is kept through SpHelper, and it is written before the request is
        // made. For example, a last time of 100000 and a current time of 125000 give 25000, which
        // is not over 30000, so the method returns here.
        if (curTimeMs - SpHelper.getInstance().getLong("xinxilui_yyn_time2") > 1000 * 30) {
            SpHelper.getInstance().putLong("xinxilui_yyn_time2", curTimeMs)
        } else {
            return
        }
        if (AdStatsUtil.isAdDisabled()) return
        if (!AppState.firstLaunch) return
        // Admob Native Ad Options
        val adOptions = NativeAdOptions.Builder()
            .build()

        // Baidu Ad Other Config
        val baiduCacheVideoOnlyWifi = true
        val baiduRequestParameters = RequestParameters.Builder().build()
        val baiduStyleParams = StyleParams.Builder().build()

        // gdt config
        val gdtMinVideoDuration = 1000
        val gdtMaxVideoDuration = 2000
        val adVideoOption = VideoOption.Builder().build()
        val gdtDownAppConfirmPolicy = DownAPPConfirmPolicy.NOConfirm

        val adManager = TTAdSdk.getAdManager()
        val unionCode = "YOUR_AD_UNIT_ID"
        //step3:创建Feed广告的AdSlot对象
        val adNativeLoader = adManager.createAdNative(NativeAdHolder.context)

        // Asks for one ad sized to the screen width minus 60 with a height of 0, orientation 1,
        // and per-network extras keyed by name in the mediation slot.
        val expressSlot = AdSlot.Builder()
            .setCodeId(unionCode)
            .setImageAcceptedSize((PermissionUtils.getScreenWidth(NativeAdHolder.context)-60), 0)
            .setAdCount(1)
            .setUserID("1234")
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("pangle", "pangle media_extra")
                    .setExtraObject("gdt", "gdt custom data")
                    .setExtraObject("ks", "ks custom data")
                    .setExtraObject("gromoreExtra", "gromore serverside verify extra data")
                    .setExtraObject("key_admob_native_options", adOptions)
                    .setExtraObject("key_baidu_cache_video_only_wifi", baiduCacheVideoOnlyWifi)
                    .setExtraObject("key_baidu_request_parameters", baiduRequestParameters)
                    .setExtraObject("key_baidu_native_smart_opt_style_params", baiduStyleParams)
                    .setExtraObject("key_gdt_min_video_duration", gdtMinVideoDuration)
                    .setExtraObject("key_gdt_max_video_duration", gdtMaxVideoDuration)
                    .setExtraObject("key_gdt_video_option", adVideoOption)
                    .setExtraObject("key_gdt_down_app_config_policy", gdtDownAppConfirmPolicy)
                    .setMuted(true)
                    .setVolume(0.7F)
                    .setUseSurfaceView(true)
                    .setBidNotify(true)
                    .setScenarioId("scenarioid")
                    .setSplashShakeButton(true)
                    .setSplashPreLoad(true)
                    .setRewardName("rewardname") //奖励的名称
                    .setRewardAmount(500) //奖励的数量
                    .setAllowShowCloseBtn(true)
                    .build()
            )
            .build()

        // step5:请求广告
        adNativeLoader.loadFeedAd(expressSlot, NativeAdLoader())
        // Reported as soon as the request is sent, without waiting for its outcome.
        AnalyticsReporter.report("request","GroMore",unionCode,"xinxiliu","","iapp","0","0")
  
    }
  
    @SuppressLint("StringFormatMatches")
    private fun setPeopleRunning(running: Boolean) {
        if (running) {
            startProgressTimer()
            requireView().findViewById<LottieAnimationView>(R.id.lav_people_run).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.lav_people_run).visibility = View.INVISIBLE
            if (timer != null) {
                timer!!.stop()
                timer = null
                progress = 0
                val message = Message.obtain()
                message.arg1 = progress
                message.what = 2
                handler.sendMessage(message)
            }
        }
 
    }
    /**
     * Resets progress even when a timer is already running; a new timer is built only when none
     * exists. The task passes its update to the handler as a message, so the redraw runs on the
     * handler's thread and not on the timer's thread.
     */
    internal fun startProgressTimer() {
        progress = 0
        if (timer == null) {
            timer = TimerHelper(1000L, object : TimerTask() {
                override fun run() {
                    // From 90 the next tick sends 100 and then wraps progress to 0, so the tick
                    // after that sends 10.
                    progress += 10
                    val message = Message.obtain()
                    message.arg1 = progress
                    message.what = 2
                    handler.sendMessage(message)
                    if (progress > 99) {
                        progress = 0
                    }
                }
            })
            timer!!.start()
        }
    }

    /**
     * Supplies the layout that BaseFragment inflates, and every requireView().findViewById in this
     * class looks up its views in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

}
