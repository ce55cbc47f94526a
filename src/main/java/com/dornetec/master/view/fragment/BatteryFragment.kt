/*
 * Drives the battery screen: it shows the charge level as a number and a five-step battery image,
 * estimates the time to full or the remaining use time, lists four function cards that open other
 * screens, shows a shaking warning icon while any of four permission or widget checks fail, and
 * hosts a red-packet reward entry and a feed ad. initData wires the click listeners, subscribes a
 * ChargeBatteryObserver to RxBus, does a first level and status read, and schedules a one-minute
 * repeating refresh. Both the refresh runnable and the charge timer post to handler, and every
 * message it handles ends in updateBatteryLevel. updateBatteryInfo reads the charge status and
 * passes it to updateChargeStatus, which sets the estimate text and icons and starts or stops the
 * charge timer. onCreate must register startActivityLauncher before any click can launch it, and
 * onDestroyView disposes the observer, stops the timer and drops queued messages.
 */
package com.dornetec.master.view.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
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
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.StyleParams
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.google.android.gms.ads.formats.NativeAdOptions
import com.dornetec.master.App
import com.dornetec.master.R
import com.dornetec.master.base.BaseFragment
import com.dornetec.master.bean.BatteryFragmentBean
import com.dornetec.master.bean.PermissionRepairBean
import com.dornetec.master.view.activity.BatteryCoolingSXSDIANActivity
import com.dornetec.master.view.activity.IntelligentRegulationSXSDIANActivity
import com.dornetec.master.view.activity.MobilePermissionRepairSXSDIANActivity
import com.dornetec.master.view.activity.MoneyMakingPageSXSDIANActivity
import com.dornetec.master.view.activity.OneClickPowerSavingSXSDIANActivity
import com.dornetec.master.view.activity.PermissionGuideSXSDIANActivity
import com.dornetec.master.view.activity.PersonalCenterSXSDIANActivity
import com.dornetec.master.view.activity.PowerInspectSXSDIANActivity
import com.dornetec.master.widgets.MobileOrWifiDataAppWidget
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption

import app.lifecycle.AppState
import app.adapter.BatteryTipAdapter
import app.ads.FeedAdHolder
import app.ads.FeedAdLoader
import app.ads.FeedAdRenderListener
import app.ads.RewardVideoManager
import app.events.ChargeBatteryObserver
import app.events.RewardAdListener
import app.util.AdStatsUtil
import app.util.AnalyticsReporter
import app.util.RxBus
import app.util.DateUtils
import app.util.DateFormatUtils
import app.util.SpHelper
import app.util.TimerHelper
import app.util.Timestamps
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.ToastUtil
import app.util.PermissionUtils

import java.util.ArrayList
import java.util.Random
import java.util.TimerTask

import kotlin.math.roundToInt

/**
 *  电池
 */
class BatteryFragment : BaseFragment() {
    /**
     * Log tag shared by the battery-reading and permission-list log lines.
     */
    internal val TAG = "HomeFragment"
    /**
     * Rotation built by startIconAnimation and run on ib_permission_warn; each later call replaces
     * it with a new instance.
     */
    private var shakeAnimation: Animation? = null

    //当前进度
    internal var progress: Int = 0
    /**
     * Card data for the function grid. The click listener in initData switches on the adapter
     * position, so the order of the four add calls (positions 0 to 3) must match its when
     * branches.
     */
    val functionItems = mutableListOf<BatteryFragmentBean>()


    /**
     * Percentage from BATTERY_PROPERTY_CAPACITY. Only updateBatteryInfo writes it, and
     * updateChargeStatus reads it for both time estimates; it stays 0 until the first read.
     */
    private var batteryLevel = 0
    //定时器
    internal var timer: TimerHelper? = null
    /**
     * Subscription returned by RxBus.bus.subscribeWith in initData, kept so onDestroyView can
     * dispose it.
     */
    private var chargeObserver: ChargeBatteryObserver? = null
    // 定义一个Handler对象，用于处理接收到的消息
    @SuppressLint("HandlerLeak")
    internal val handler: Handler = object : Handler() {
        // 重写Handler类的handleMessage方法
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            // 调用父类的handleMessage方法
            super.handleMessage(msg)
            // Both message kinds lead to the same redraw. what 1 comes from refreshRunnable once a
            // minute; what 2 comes from the charge timer, and from updateChargeStatus when
            // charging stops. arg1 is not read here.
            when (msg.what) {
                1 -> {
                    updateBatteryLevel()
                }
                2 -> {
                    updateBatteryLevel()
                }
            }
        }
    }

    /**
     * 管理定时任务
     */
    private val refreshRunnable = object : Runnable {
        // Reschedules itself after sending, so the single post from initData keeps a refresh every
        // 60000 ms until handler.removeCallbacksAndMessages(null) in onDestroyView drops the
        // pending post.
        override fun run() {
            // 发送刷新消息
            val message = Message.obtain()
            message.what = 1 // 定义一个刷新消息标识
            handler.sendMessage(message)
            handler.postDelayed(this, 60000) // 每分钟刷新一次
        }
    }

    /**
     * Created on first access. refreshPermissionList clears and refills this same list, and
     * getPermissionRepairList hands out the live instance, so callers see each refill through the
     * reference they already hold.
     */
    private val permissionRepairsLazy = lazy { ArrayList<PermissionRepairBean>() }

    // 授权返回后待执行的操作：2表示电池降温
    private var pendingAction: Int = 0
    /**
     * Registered in onCreate, because the activity-result API needs the registration before the
     * fragment starts. The settings button in the temperature dialog launches through it, and the
     * result callback may then open the cooling screen.
     */
    lateinit var startActivityLauncher: ActivityResultLauncher<Intent>
    override fun getLayoutId(): Int = R.layout.fragmen_battery

    /**
     * Set by the first loadNativeAd call, so the FeedAdHolder callback and context are installed
     * once per fragment instance; later calls only reach the throttled request.
     */
    private var adInitialized = false // 是否已经加载广告

    /**
     * Runs the setup in a fixed order: warning-icon shake, click listeners, permission list, RxBus
     * subscription, first level and status read, delayed minute refresh, function grid, feed ad,
     * and last the red-packet pulse. It uses requireView throughout, so it must run after the view
     * exists.
     */
    override fun initData() {
        startIconAnimation()
        requireView().findViewById<ImageView>(R.id.iv_ad_icon).setOnClickListener {
            PermissionUtils.startActivity(
                activity,
                PersonalCenterSXSDIANActivity::class.java,
                false,
                null
            )
        }
        requireView().findViewById<ImageView>(R.id.ib_permission_warn).setOnClickListener {
            MobilePermissionRepairSXSDIANActivity.startActivity(requireActivity())
        }
        requireView().findViewById<ImageView>(R.id.hongbao_iv_icon).setOnClickListener {
            // Debounce shared through Timestamps.lastUpdate. A click counts only if at least 1000
            // ms have passed since the last recorded click, and the time is recorded even when a
            // click is rejected. Clicks at 0, 600 and 1200 ms give true, false, false, because
            // each gap is only 600 ms.
            val currentClickTime = System.currentTimeMillis() //记录本次 press 的时间
            val flag = currentClickTime - Timestamps.lastUpdate >= 1000
            Timestamps.lastUpdate = currentClickTime
            Log.e("AntiRepeatClickUtils", " flag=" + flag)
            if (flag) {
                // Only when AppState.firstLaunch and AppState.adEnabled are both true does the
                // click fall through to the toast and the reward video; otherwise it opens the
                // money-making screen and returns.
                if (AppState.firstLaunch && AppState.adEnabled) {

                } else {
                    //跳转完成赚钱页面
                    PermissionUtils.startActivity(
                        requireActivity(),
                        MoneyMakingPageSXSDIANActivity::class.java,
                        false,
                        null
                    )
                    return@setOnClickListener
                }
                //加载中,请稍后...
                ToastUtil.show("加载中,请稍后...")
                //加载激励
                RewardVideoManager.listener = RewardAdListener(this@BatteryFragment)
                RewardVideoManager.activity = requireActivity()
                RewardVideoManager.loadRewardVideo()
            }
        }

        //刷新权限列表
        refreshPermissionList()
        // 订阅电池状态事件
        chargeObserver = RxBus.bus.subscribeWith(ChargeBatteryObserver(this))
        // 更新一开始电池信息
        updateBatteryLevel()
        // Reads capacity and status from BatteryManager and picks the charging or discharging
        // estimate. The one-minute refresh later redraws only the level and battery image, not
        // this estimate.
        updateBatteryInfo()
        // 发送刷新消息
        handler.postDelayed(refreshRunnable, 60000)

        //----------电池体验开始--------------
        functionItems.add(
            BatteryFragmentBean(
                "电池体验",
                "立即体验",
                "电池状态分析，提高续航",
                0,
                R.mipmap.adimage1
            )
        )
        //----------智能调节手机用电开始--------------
        functionItems.add(
            BatteryFragmentBean(
                "智能调节手机用电",
                "用电优化",
                "使手机用电达到最佳状态",
                1,
                R.mipmap.adimage4
            )
        )
        //----------电池温度开始--------------
        functionItems.add(
            BatteryFragmentBean(
                "电池温度${AppState.scanCount}℃",
                "立即降温",
                "温度过高影响手机性能",
                2,
                R.mipmap.adimage5
            )
        )
        //----------耗电软件发现开始--------------
        val powerConsumingNumber = Random().nextInt(4) + 4;
        // The count on this card is random: nextInt(4) + 4 gives 4, 5, 6 or 7, and it changes each
        // time initData runs.
        functionItems.add(
            BatteryFragmentBean(
                "已发现${powerConsumingNumber}个耗电软件",
                "立即体验",
                "手机电量消耗较快",
                3,
                R.mipmap.adimage2
            )
        )
        //初始化电量RecyclerView
        requireView().findViewById<RecyclerView>(R.id.rcv_battery_function)
            .setLayoutManager(GridLayoutManager(activity, 2))
        val adapter = BatteryTipAdapter(R.layout.item_tip)
        requireView().findViewById<RecyclerView>(R.id.rcv_battery_function).setAdapter(adapter)
        // messageList is the same list object as functionItems, so the adapter starts with exactly
        // the four cards added above.
        val messageList = functionItems
        // 初始化第一次进入页面的数据
        adapter.setList(messageList)
        //item点击事件
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // The position indexes the four cards: 0 opens the inspect screen, 1 the regulation
            // screen, 2 the cooling screen behind the usage-access check, and 3 power saving. Any
            // other position does nothing.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (position) {
                    //--------------------电池体验----------------开始
                    0 -> {
                        PowerInspectSXSDIANActivity.launch(requireActivity())
                    }
                    //--------------------智能调节手机用电----------------开始
                    1 -> {
                        IntelligentRegulationSXSDIANActivity.start(requireActivity())
                    }
                    //--------------------电池温度----------------开始
                    2 -> {
                        // Without usage-access permission the cooling screen is not opened
                        // directly. pendingAction 2 is stored so the launcher callback in onCreate
                        // can open it once the user returns from settings with the permission
                        // granted.
                        if (!hasUsageStatsPermission(requireActivity())) {
                            pendingAction = 2
                            // Full-screen dialog that the back action can cancel but a touch
                            // outside cannot.
                            val dialog = Dialog(requireActivity(), R.style.MyDialogStyle)
                            dialog.setCancelable(true)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setContentView(R.layout.dialog_usage_permission)
                            dialog.window?.setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            dialog.findViewById<TextView>(R.id.bt_setting)?.setOnClickListener {
                                AppState.autoStartEnabled = false
                                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                                // The first try opens usage-access settings with this app's
                                // package URI. If that launch throws, the second try sends the
                                // same action without data, and a failure there is only printed.
                                intent.data = Uri.parse("package:${App.instance?.packageName}")
                                try {
                                    startActivityLauncher.launch(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    try {
                                        startActivityLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // Posted 500 ms later, so the guide screen starts after the
                                // settings launch, with 3 as its argument; the dialog itself is
                                // dismissed right away.
                                Handler().postDelayed({
                                    PermissionGuideSXSDIANActivity.startActivity(requireActivity(),3)
                                }, 500)
                                dialog.dismiss()
                            }
                            //关闭
                            dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener {

                                dialog.dismiss()
                            }
                            dialog.show()
                        } else {
                            BatteryCoolingSXSDIANActivity.launch(requireActivity())
                        }

                    }
                    //--------------------耗电软件发现----------------开始
                    3 -> {
                        OneClickPowerSavingSXSDIANActivity.start(requireActivity())
                    }
                }
            }
        })
        // Called on every initData. The callback setup inside runs only on the first call, and a
        // request goes out only when the 30-second throttle allows it.
        loadNativeAd();
        // 获取动画文件
        val  animation = AnimationUtils.loadAnimation(
            requireActivity(),
            R.anim.zoom_in_out
        )
        // The zoom animation is both attached to and started on the red-packet icon; onResume may
        // later hide the icon with GONE.
        requireView().findViewById<ImageView>(R.id.hongbao_iv_icon).setAnimation(
            animation
        )
        requireView().findViewById<ImageView>(R.id.hongbao_iv_icon).startAnimation(
            animation
        )
    }

    /**
     * 检查是否有使用情况访问权限
     */
    private fun hasUsageStatsPermission(context: Context): Boolean {
        // Below API 23 the check returns true without asking AppOpsManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Android 6.0以下版本默认有权限
            return true
        }
        var isGranted = false
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        @Suppress("DEPRECATION")
        val mode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // API 29 and up use unsafeCheckOpNoThrow, older versions checkOpNoThrow; both
                // return the op mode for this uid and package without throwing.
                appOpsManager.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.packageName
                )
            } else {
                appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.packageName
                )
            }
        // MODE_DEFAULT means the op defers to the ordinary permission, so PACKAGE_USAGE_STATS is
        // checked instead. Any other mode grants access only when it is MODE_ALLOWED, so
        // MODE_IGNORED or MODE_ERRORED give false.
        if (mode == AppOpsManager.MODE_DEFAULT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val granted = context.checkCallingOrSelfPermission(
                Manifest.permission.PACKAGE_USAGE_STATS
            )
            isGranted = (granted == PackageManager.PERMISSION_GRANTED)
        } else {
            isGranted = mode == AppOpsManager.MODE_ALLOWED
        }
        return isGranted
    }

    /**
     * 更新电池信息
     */
    internal fun updateBatteryInfo() {
        // 判断Fragment是否添加到了Activity
        if (!isAdded) {
            // Returns quietly when detached, because requireActivity throws when there is no host.
            return
        }
        // 获取电池管理器对象
        val batteryManager =
            requireActivity().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Stored in the field so updateChargeStatus can use it for both estimates.
        batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        // 获取当前剩余容量
        val batteryChargeCounter =
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        // 获取当前剩余能量
        val batteryEnergyCounter =
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER).toLong()
        // 获取瞬时电流(mA)
        val batteryCurrentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        // 获取平均电流(mA)
        val batteryCurrentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)
        // 获取当前充电状态
        val status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
        val healthT = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        val batteryCapacity = batteryLevel
        Log.d(TAG, "剩余电量百分比 batteryCapacity: $batteryCapacity")
        Log.d(TAG, "当前剩余容量(mAH) batteryChargeCounter: $batteryChargeCounter")
        Log.d(TAG, "当前剩余能量(nWH) batteryEnergyCounter: $batteryEnergyCounter")
        Log.d(TAG, "瞬时电流(mA)  batteryCurrentNow: $batteryCurrentNow")
        Log.d(TAG, "平均电流(mA)  batteryCurrentAverage: $batteryCurrentAverage")
        Log.d(TAG, "status: $status")
        Log.d(TAG, "healthT: $healthT")
        val retryCount = AppState.maxRetryCount
        // Only the four listed statuses change the display, and FULL is handled like CHARGING.
        // BATTERY_STATUS_UNKNOWN or any other value leaves the previous estimate and icons
        // unchanged.
        when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING,
            BatteryManager.BATTERY_STATUS_FULL -> updateChargeStatus(true)
            BatteryManager.BATTERY_STATUS_NOT_CHARGING,
            BatteryManager.BATTERY_STATUS_DISCHARGING -> updateChargeStatus(false)
        }
    }

    /**
     * Returns the live list rather than a new one, so a caller sees refreshPermissionList clear
     * and refill it.
     */
    fun getPermissionRepairList() = permissionRepairsLazy.value

    /*
    获取当前电量的值：0~100
     */
    private fun getBatteryLevel(context: Context): Int {
        // registerReceiver with a null receiver returns the last sticky ACTION_BATTERY_CHANGED
        // intent without registering anything; the !! requires the system to have one.
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val battery = context.applicationContext.registerReceiver(null, intentFilter)!!
        val current = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val total = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Integer division scales the raw level to 0..100: level 128 on scale 255 gives 12800 /
        // 255 = 50. A missing EXTRA_LEVEL reads as 0, and a missing EXTRA_SCALE as 100.
        val level =  ((current * 100) / total)
        Log.i(TAG, "手机当前电量------" + level)
        return level
    }

    /**
     * Builds a fresh rotation on each call: 0 to 20 degrees about the icon's centre with
     * CycleInterpolator(5f). Each 3000 ms run therefore swings through five sine cycles between
     * -20 and +20 degrees, with an 800 ms start offset, and repeats forever. refreshPermissionList
     * calls this again whenever its list is not empty.
     */
    private fun startIconAnimation() {
        shakeAnimation =
            RotateAnimation(
                0f,
                20f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                interpolator = CycleInterpolator(5f)
                repeatCount = Animation.INFINITE
                duration = 3000
                startOffset = 800
            }
        requireView().findViewById<ImageView>(R.id.ib_permission_warn).startAnimation(
            shakeAnimation
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result object is not read. The callback only rechecks usage access; when it is
        // granted, pendingAction 2 opens the cooling screen and 1 does nothing.
        startActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // 在这里处理返回的结果
            if (hasUsageStatsPermission(requireActivity())) {
                when (pendingAction) {
                    1 -> {
                    }

                    2 -> {
                        // 电池降温操作，跳转到目标页面
                        BatteryCoolingSXSDIANActivity.launch(requireActivity())
                    }
                }
            }

        }
    }

    /**
     * 在销毁时清除动画
     */
    override fun onDestroy() {
        // The view may already be gone here, so the safe calls skip clearing the red-packet pulse
        // in that case.
        super.onDestroy()
        //避免内存泄漏
        view?.findViewById<ImageView>(R.id.hongbao_iv_icon)?.clearAnimation()
    }

    override fun onDestroyView() {
        // What initData started goes with the view; a new view starts it again.
        chargeObserver?.dispose()
        timer?.stop()
        timer = null
        // Passing null removes every pending message and runnable on this handler, including the
        // next refreshRunnable post and any queued timer messages.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again asks for a feed ad; the 30-second throttle in loadNativeAd
        // decides whether a request is actually made.
        if (!hidden) {
            loadNativeAd()
        }
    }

    override fun onResume() {
        super.onResume()
        // 重新获取权限列表
        refreshPermissionList()
        // A junkSize of exactly "0" hides the red-packet icon; any other value shows it.
        if (AppState.junkSize.equals("0")){
            if (requireView().findViewById<ImageView>(R.id.hongbao_iv_icon) != null){
                requireView().findViewById<ImageView>(R.id.hongbao_iv_icon).visibility = View.GONE
            }
        }else{
            if (requireView().findViewById<ImageView>(R.id.hongbao_iv_icon) != null){
                requireView().findViewById<ImageView>(R.id.hongbao_iv_icon).visibility = View.VISIBLE
            }
        }
        //清理广告使用
        val lastTime = SpHelper.getInstance().getLong("every_day_time")
        // A stored day that differs from today resets the daily ad counters. A zero value also
        // forces a reset. Both paths store the current time, so the reset runs once a day.
        if (lastTime > 0) {
            // Both times are turned into day text and compared as strings, so the test depends
            // only on formatDay's output. Two times that format to different day texts trigger the
            // reset, even if they are only minutes apart.
            val currentTimeMillis = System.currentTimeMillis()
            val currentDayText = DateFormatUtils.formatDay(currentTimeMillis)
            val lastDayText = DateFormatUtils.formatDay(lastTime)
            if (currentDayText != lastDayText) {
                //时间按天为单位刷新
                AdStatsUtil.reset(DateUtils.getTodayMillis())
                SpHelper.getInstance().putLong("show_anquancheck_time", 0)
                SpHelper.getInstance().putLong("every_day_time", System.currentTimeMillis())
            }

        } else {
            //时间为0，重新获取
            AdStatsUtil.reset(DateUtils.getTodayMillis())
            SpHelper.getInstance().putLong("show_anquancheck_time", 0)
            SpHelper.getInstance().putLong("every_day_time", System.currentTimeMillis())
        }

    }

    /**
     * Makes one of the three Lottie views (t1, t2, t3) visible, hides the other two, and swaps the
     * fast, battery and slow images. Flag 1 shows t1 with fast1, battery1, slow3; flag 2 shows t2
     * with fast2, battery2, slow3; flag 3 shows t3 with fast2, battery1, slow4; flag 4 hides all
     * three with fast2, battery1, slow3. Any other flag changes nothing.
     */
    private fun updateChargingIcons(flag: Int) {
        when (flag) {
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.t1).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.t2).visibility = View.INVISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.t3).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_charging_fast)
                    .setImageResource(R.mipmap.img_charging_fast1)
                requireView().findViewById<ImageView>(R.id.iv_charging_recycler)
                    .setImageResource(R.mipmap.img_battery1)
                requireView().findViewById<ImageView>(R.id.iv_charging_slow)
                    .setImageResource(R.mipmap.img_charging_slow3)
            }
            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.t2).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.t1).visibility = View.INVISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.t3).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_charging_fast)
                    .setImageResource(R.mipmap.img_charging_fast2)
                requireView().findViewById<ImageView>(R.id.iv_charging_recycler)
                    .setImageResource(R.mipmap.img_battery2)
                requireView().findViewById<ImageView>(R.id.iv_charging_slow)
                    .setImageResource(R.mipmap.img_charging_slow3)
            }
            3 -> {
                requireView().findViewById<LottieAnimationView>(R.id.t3).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.t2).visibility = View.INVISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.t1).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_charging_fast)
                    .setImageResource(R.mipmap.img_charging_fast2)
                requireView().findViewById<ImageView>(R.id.iv_charging_recycler)
                    .setImageResource(R.mipmap.img_battery1)
                requireView().findViewById<ImageView>(R.id.iv_charging_slow)
                    .setImageResource(R.mipmap.img_charging_slow4)
            }
            4 -> {
                requireView().findViewById<LottieAnimationView>(R.id.t1).visibility = View.INVISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.t2).visibility = View.INVISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.t3).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_charging_fast)
                    .setImageResource(R.mipmap.img_charging_fast2)
                requireView().findViewById<ImageView>(R.id.iv_charging_recycler)
                    .setImageResource(R.mipmap.img_battery1)
                requireView().findViewById<ImageView>(R.id.iv_charging_slow)
                    .setImageResource(R.mipmap.img_charging_slow3)
            }
        }
    }


    @SuppressLint("StringFormatMatches")
    private fun updateChargeStatus(isCharging: Boolean) {
        if (isCharging) {
            //当前是充电状态
            val levelTime = (100 - batteryLevel)
            // The estimate allows 1.6 minutes per missing percent and is read as minutes below.
            // batteryLevel 40 gives 60 * 1.6 = 96.0, rounded to 96, so 1 hour 36 minutes, shown as
            // tv_hours 1 and tv_minutes 36; batteryLevel 70 gives 48.0, shown as 0 and 48.
            val remainingTimeInHours = (levelTime) * 1.6
             // Runs on every charging read. The null check inside keeps a single timer, but
             // progress goes back to 0 on each call.
             startChargeTimer()
            requireView().findViewById<TextView>(R.id.battery_tips)
                .text = "当前正在充电,充满预计"

            val formattedTime = if (remainingTimeInHours.roundToInt() < 60) {
                "0时${remainingTimeInHours.roundToInt()}分钟"
            } else {
                val hours = (remainingTimeInHours.roundToInt()) / 60
                val minutes = (remainingTimeInHours.roundToInt()) - (hours * 60)
                "${hours}时${minutes}分钟"
            }

            // Hours and minutes are cut back out of the built text: the hours are the part before
            // 时 and the minutes the part between 时 and 分, so 1时36分钟 yields 1 and 36.
            val hourIndex = formattedTime.indexOf("时")
            val minIndex = formattedTime.indexOf("分")

            val timeUseHours: String =
                formattedTime.substring(0, hourIndex)
            val timeUseMins: String =
                formattedTime.substring(hourIndex + 1, minIndex)
            requireView().findViewById<TextView>(R.id.tv_hours)
                .text = timeUseHours
            requireView().findViewById<TextView>(R.id.tv_minutes)
                .text = timeUseMins
            // The icon step uses a fresh broadcast reading rather than batteryLevel. 0..80 picks
            // flag 1, 81..90 flag 2 and 91..100 flag 3; a value outside 0..100 sets no icons.
            val level = getBatteryLevel(requireActivity())
            if (level in 0..80) {
                updateChargingIcons(1)
            }
            if (level in 81..90) {
                updateChargingIcons(2)
            }
            if (level in 91..100) {
                updateChargingIcons(3)
            }
        } else {
            // Discharging always uses flag 4, which hides all three Lottie views.
            updateChargingIcons(4)
            requireView().findViewById<TextView>(R.id.battery_tips)
                .text = "正在耗电，预计可用时长"
            //按照多的手机加权的平均设计 获得用时的 hour
            val level = batteryLevel
            //当前电量大于20%的时候 使用时长按 % 数 * 18.8 计算，否则为 % 数 * 10.5
            val remainingTimeInHours = level * (if (level > 20) 18.8 else 10.5)

            // Worked values: level 50 gives 50 * 18.8 = 940.0, and level 20 gives 20 * 10.5 =
            // 210.0. The estimate is truncated to an Int and formatted by
            // DateFormatUtils.formatDuration. The resulting text must contain 小, 时 and 分, because
            // the hours are taken as the text before 小 and the minutes as the text between 时 and
            // 分.
            val formattedTime: String =
                DateFormatUtils.formatDuration(remainingTimeInHours.toLong().toInt()).toString()
            val hourIndex = formattedTime.indexOf("时")
            val minIndex = formattedTime.indexOf("分")
            val timeUseHours: String =
                formattedTime.substring(0, formattedTime.indexOf("小"))
            val timeUseMins: String =
                formattedTime.substring(hourIndex + 1, minIndex)
            requireView().findViewById<TextView>(R.id.tv_hours)
                .text = timeUseHours
            requireView().findViewById<TextView>(R.id.tv_minutes)
                .text = timeUseMins
            // Acts only if a timer is running: it stops and drops the timer, resets progress, and
            // sends one what 2 message so the level redraws at once. With no timer, nothing is
            // sent.
            timer?.let {
                it.stop()
                timer = null
                progress = 0;
                val message = Message.obtain()
                message.arg1 = progress
                message.what = 2
                handler.sendMessage(message)
            }
        }
    }


    /**
     * update battery level text
     */
    fun updateBatteryLevel() {
        // 判断Fragment是否添加到了Activity
        if (!isAdded) {
            return
        }
        // The level comes from the sticky battery broadcast rather than batteryLevel. It is
        // written out as text, then turned back into an Int to choose the image.
        val level =  getBatteryLevel(requireActivity()).toString()
        if (!TextUtils.isEmpty(level)){
            requireView().findViewById<TextView>(R.id.tv_power).text = level
            // 将电池电量字符串转换为整数
            val batteryLevel = level.toInt()
            // 根据电池电量设置不同的图标
            if (0 <= batteryLevel && batteryLevel < 21) {
                requireView().findViewById<ImageView>(R.id.ivStaticBattery).setImageResource(R.mipmap.ic_one_cell)
            }
            if (21 <= batteryLevel && batteryLevel < 51) {
                requireView().findViewById<ImageView>(R.id.ivStaticBattery).setImageResource(R.mipmap.ic_two_cell)
            }
            if (51 <= batteryLevel && batteryLevel < 81) {
                requireView().findViewById<ImageView>(R.id.ivStaticBattery).setImageResource(R.mipmap.ic_three_cell)
            }
            if (81 <= batteryLevel && batteryLevel < 91) {
                requireView().findViewById<ImageView>(R.id.ivStaticBattery).setImageResource(R.mipmap.ic_four_cell)
            }
            if (91 <= batteryLevel && batteryLevel < 101) {
                requireView().findViewById<ImageView>(R.id.ivStaticBattery).setImageResource(R.mipmap.ic_five_cell)
            }
        }
    }


    /**
     * 检测权限是否开启
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshPermissionList() {
        // 获取mPermissionRepairList并清空
        getPermissionRepairList().clear()

        // 判断是否有悬浮窗权限
        if (!PermissionUtils.canDrawOverlays(requireContext())) {
            // The list is rebuilt from scratch on each call, from initData and from every
            // onResume. Each failed check appends one PermissionRepairBean with its own first
            // value, in this order: 2 for overlay, 6 for notifications, 3 for wallpaper, 7 for the
            // widget.
            val permission = PermissionRepairBean(
                2,
                R.mipmap.ic_permission_warning,
                "悬浮窗权限",
                "开启后可使用桌面小组件，一键优化手机",
                0
            )

            // 将权限添加到mPermissionRepairList中
            getPermissionRepairList().add(permission)
        }

        // 判断通知是否开启
        if (!PermissionUtils.isNotificationEnabled(requireContext())) {
            getPermissionRepairList().add(
                PermissionRepairBean(
                    6,
                    R.mipmap.ic_permission_warning_notify,
                    "通知权限",
                    "添加后，可使用更多便捷功能",
                    0
                )
            )
        }
        //判断壁纸服务是否启动
        if (!AdStatsUtil.isWallpaperEnabled()) {
            // isWallpaperEnabled is read before the ROM branch below may set it to true, so that
            // setting only shows up on the next refresh.
            getPermissionRepairList().add(
                PermissionRepairBean(
                    3,
                    R.mipmap.ic_permissions_green,
                    "壁纸服务",
                    "开启后可防止桌面壁纸意外失效",
                    0
                )
            )
        }

        //判断流量小组建是否添加
        val context = requireContext()
        val widgetPlaced: Boolean
        var sdkVersion = 1
        // RELEASE is parsed as a whole number: "9" gives 9, while a dotted value such as "8.1.0"
        // throws and falls back to 1, as does an empty value.
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            try {
                sdkVersion = Build.VERSION.RELEASE.toInt()
            } catch (e: Exception) {
                sdkVersion = 1
            }
        }
        // On a ROM that isSpecialRom reports, with release 9, the widget counts as placed and the
        // wallpaper flag is set. On an isLegacyRom ROM below release 14, the widget also counts as
        // placed. All other devices ask AppWidgetManager.
        if (PermissionUtils.isSpecialRom() && sdkVersion == 9) {
            AdStatsUtil.setWallpaperEnabled(true)
            widgetPlaced = true
        } else if (PermissionUtils.isLegacyRom() && sdkVersion < 14) {
            widgetPlaced = true
        } else {
            var resultListSize = 0
            val appWidgetManager = ContextCompat.getSystemService(
                context,
                AppWidgetManager::class.java
            )
            if (appWidgetManager == null) {
                resultListSize = 0
            } else {
                // 判断小部件是否添加
                val componentName = ComponentName(
                    requireContext(), MobileOrWifiDataAppWidget::class.java
                )
                // Counts the bound instances of MobileOrWifiDataAppWidget. A missing
                // AppWidgetManager counts as zero, and zero means the widget is not placed.
                resultListSize =
                    appWidgetManager.getAppWidgetIds(componentName).count()
            }
            widgetPlaced = !(resultListSize <= 0)
        }

        if (!widgetPlaced) {
            getPermissionRepairList().add(
                PermissionRepairBean(
                    7,
                    R.mipmap.ic_desktop_widget,
                    "桌面小组件",
                    "点添加，随时掌控流量使用情况",
                    0
                )
            )
        }


        // 判断mPermissionRepairList是否为空
        if (getPermissionRepairList().size == 0) {
            // With an empty list, any running shake is cleared and the icon hidden; otherwise the
            // icon is shown and startIconAnimation starts a new shake.
            if (requireView().findViewById<ImageView>(R.id.ib_permission_warn).animation != null){
                requireView().findViewById<ImageView>(R.id.ib_permission_warn).clearAnimation()
            }
            requireView().findViewById<ImageView>(R.id.ib_permission_warn).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ib_permission_warn).visibility = View.VISIBLE
            startIconAnimation()
        }
        Log.e(TAG, "mPermissionRepairList.size" + "==" + getPermissionRepairList().size)
    }

    /**
     * 加载原生广告
     */
    private fun loadNativeAd() {

        //当前显示第一次
        if (!adInitialized) {
            // The callback is stored in FeedAdHolder and reads the fragment's current view when it
            // fires, so a result that arrives after the view is gone returns without drawing.
            adInitialized = true
            val activity = getActivity()
            activity?.let {
                FeedAdHolder.callback = object : FeedAdHolder.FeedAdCallback {
                    override fun onSuccess() {
                        val mContainer =
                            view?.findViewById<FrameLayout>(R.id.feed_container_home) ?: return
                        val mttFeedAd = FeedAdHolder.feedAd
                        // No ad in FeedAdHolder yet: only a log line is written and nothing is
                        // drawn.
                        if (mttFeedAd == null) {
                            Log.i(
                                "TTMediationSDK",
                                "请先加载广告或等待广告加载完毕后再调用show方法"
                            )
                            return
                        }
                        // The container is emptied before rendering. Only express ads get a render
                        // listener and a render call, so a non-express ad leaves the container
                        // empty.
                        mContainer.removeAllViews()
                        Log.i("TTMediationSDK", "button text " + mttFeedAd.buttonText)
                        Log.i(
                            "TTMediationSDK",
                            "isReady = " + mttFeedAd.mediationManager.isReady
                        )
                        Log.i(
                            "TTMediationSDK",
                            "isExpress = " + mttFeedAd.mediationManager.isExpress
                        )

                        if (mttFeedAd.mediationManager.isExpress) {
                            mttFeedAd.setExpressRenderListener(
                                FeedAdRenderListener(
                                    mttFeedAd, it, mContainer
                                )
                            )
                            mttFeedAd.render() //调用render方法开始渲染广告，会自动回调渲染成功或失败的监听
                        }
                    }

                    // Failures are ignored, and the container keeps whatever it already showed.
                    override fun onError() {

                    }
                }
                // FeedAdHolder.context is set only when an activity is present; the request below
                // passes this context to createAdNative and getScreenWidth.
                FeedAdHolder.context = it
            }
        }

        // 距上次请求超过30秒才重新加载信息流广告
        val now = System.currentTimeMillis()
        // The throttle is kept in SpHelper under xinxilui_yyn_time. A request goes out only when
        // more than 30000 ms have passed since the stored time, and the time is stored before the
        // daily-limit check, so a limited day still restarts the 30-second wait.
        if ((now - SpHelper.getInstance()
                .getLong("xinxilui_yyn_time")) > 30 * 1000
        ) {
            SpHelper.getInstance().putLong(
                "xinxilui_yyn_time", now
            )
            if (!AdStatsUtil.isNativeAdLimited()) {
                val nativeAdOptions = NativeAdOptions.Builder().build()
                val builder = RequestParameters.Builder()
                val parameters = builder.build()
                val params = StyleParams.Builder().build()
                //设置视频策略
                val videoOption = VideoOption.Builder().build()

                //设置下载弹窗
                val quicklyConfirmationPolicy = DownAPPConfirmPolicy.NOConfirm
                val mTTAdNative: TTAdNative =
                    TTAdSdk.getAdManager().createAdNative(FeedAdHolder.context)
                val adSlotBuilder = AdSlot.Builder()
                // The requested image width is the value from PermissionUtils.getScreenWidth minus
                // 60, with height 0; a width of 360 asks for 300.
                val adSlot = adSlotBuilder //feed流中module的id
                    .setCodeId("YOUR_FEED_AD_CODE_ID")
                    .setImageAcceptedSize(
                        (PermissionUtils.getScreenWidth(
                            FeedAdHolder.context
                        ) - 60),
                        0
                    ) //宽高单位dp
                    .setAdCount(1) //获取广告个数
                    .setUserID("1234")
                    .setOrientation(1)
                    .setMediationAdSlot(   //聚合平台的扩展参数
                        MediationAdSlot.Builder()
                            .setExtraObject("pangle", "pangle media_extra")
                            .setExtraObject("gdt", "gdt custom data")
                            .setExtraObject("ks", "ks custom data")
                            .setExtraObject("gromoreExtra", "gromore serverside verify extra data")
                            .setExtraObject("key_admob_native_options", nativeAdOptions) //admob native 图片控制参数
                            .setExtraObject("key_baidu_cache_video_only_wifi", true)   //百度native 视频播放是否只允许在wifi
                            .setExtraObject("key_baidu_request_parameters", parameters) //百度native RequestParameters参数
                            .setExtraObject(
                                "key_baidu_native_smart_opt_style_params",
                                params
                            ) //百度native StyleParams参数
                            .setExtraObject("key_gdt_min_video_duration", 1000) //广点通native 视频广告最小时长1000 毫秒
                            .setExtraObject("key_gdt_max_video_duration", 2000) //广点通native 视频广告最大时长2000 毫秒
                            .setExtraObject("key_gdt_video_option", videoOption) //广点通native 视频详细设置
                            .setExtraObject(
                                "key_gdt_down_app_config_policy",
                                quicklyConfirmationPolicy
                            ) //设置下载弹窗。
                            .setMuted(true)
                            .setVolume(0.7f)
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
                // The request goes to a new FeedAdLoader and is then reported through
                // AnalyticsReporter.
                mTTAdNative.loadFeedAd(adSlot, FeedAdLoader())

                AnalyticsReporter.report(
                    "request",
                    "GroMore",
                    "YOUR_FEED_AD_CODE_ID",
                    "xinxiliu",
                    "",
                    "iapp",
                    "0",
                    "0"
                )
            }
        }
    }

    /**开启定时任务**/
    internal fun startChargeTimer() {
        // progress is zeroed on every call, even when a timer is already running; only a call made
        // while timer is null creates and starts one.
        progress =0
        if (timer == null) {
            timer = TimerHelper(1000, object : TimerTask() {
                override fun run() {
                    // Each tick adds 10 and sends progress in a what 2 message. After the tick
                    // that sends 100, the count goes back to 0, so the values run 10, 20, … 100
                    // and then repeat.
                    progress += 10;
                    val message = Message.obtain()
                    message.arg1 = progress
                    message.what = 2
                    handler.sendMessage(message)
                    if (progress > 99) {
                        progress = 0;
                    }
                }
            })
            timer!!.start();
        }
    }
}
