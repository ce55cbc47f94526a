/*
 * Runs a battery cooling scan screen. While an icon spins, a loader thread started with
 * CoolingHandler supplies app messages. Meanwhile initViews checks CPU and battery temperature,
 * memory, location, Bluetooth and Wi-Fi state to build an eight-item component list and a fever
 * score. The handler fills the app icon grid up to a limit sent in a what-0 message. Once that
 * limit is reached, the next app message ends the scan: it adds the fever score to the app count,
 * reveals the component list and after 1.5 seconds opens the effect screen with the battery
 * temperature. A battery broadcast receiver keeps the temperature field current, and onDestroy
 * drops pending messages, interrupts the loader and cancels the animation.
 */
package com.dornetec.master.view.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.AppBean
import com.dornetec.master.utils.MyGridLayoutManager

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal

import app.lifecycle.AppState
import app.adapter.AppIconAdapter
import app.adapter.AppListAdapter
import app.ads.FullScreenAdHolder
import app.ads.FullScreenVideoLoader
import app.util.AnalyticsReporter
import app.util.FlowFormatter
import app.util.SafeAppsLoaderThread
import app.util.SafeAppsMessageParams
import app.util.PermissionUtils

class BatteryCoolingSXSDIANActivity : BaseActivity() {
    private val logTag = "BatteryCoolingActivity"
    private var adapter: AppIconAdapter? = null

    /**
     * Icons shown in the scan grid; only CoolingHandler appends to it, and never beyond appLimit
     * entries.
     */
    private val apps = ArrayList<AppBean>()

    private var partAdapter: AppListAdapter? = null
    /**
     * Eight component entries built at the end of initViews, shown in the four-column grid once
     * the scan ends.
     */
    private val partApps: MutableList<AppBean> = ArrayList()
    /**
     * Number of app icons added so far; at scan end feverScore is added to it, so 5 apps with a
     * score of 4 displays 9.
     */
    private var appCount = 0
    /**
     * Maximum number of icons, taken from arg1 of a what-0 message; while it is 0, the first app
     * message ends the scan.
     */
    private var appLimit = 0
    /**
     * Raw battery temperature extra in tenths of a degree, e.g. 362 means 36.2 °C.
     */
    private var temperature = 0
    /**
     * Starts at 1 and grows as checks in initViews find hot or active components: CPU over 40 adds
     * 2, and battery, RAM, location, Bluetooth and Wi-Fi add 1 each, so it ranges from 1 to 8.
     */
    private var feverScore = 1
    private val handler = CoolingHandler()
    private var scanThread: SafeAppsMessageParams? = null
    /**
     * What-codes compared in handleMessage; the limit message is matched by the literal 0.
     */
    private var msgProgress = 1
    private var msgApp = 2
    private var msgDone = 3
    /**
     * Set once the scan has ended so the finish steps and the delayed transition run only once.
     */
    private var scanFinished = false
    private var rotateAnimator: ObjectAnimator? = null

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        // Spins the scan image one full turn per second at constant speed, repeating until paused
        // at scan end or cancelled in onDestroy.
        rotateAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_cool_dow_scan), "rotation", 0.0f, 360.0f)
        rotateAnimator?.also {
            it.duration = 1000
            it.repeatCount = ObjectAnimator.INFINITE
            it.repeatMode = ObjectAnimator.RESTART
            it.interpolator = LinearInterpolator()
            it.start()
        }

        // ACTION_BATTERY_CHANGED is sticky, so registering returns the latest battery intent at
        // once and gives a starting temperature; the receiver then keeps the field updated.
        temperature = registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.getIntExtra("temperature", 0) ?: 0
        findViewById<TextView>(R.id.toolbar_close_title).text = "电池降温"
        findViewById<TextView>(R.id.toolbar_close_title).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener { finishOnClick(this, it) }

        adapter = AppIconAdapter(R.layout.item_cooling_down_scan_app_icon, apps)
        // Six-column grid with vertical scrolling switched off for the app icons.
        MyGridLayoutManager(this@BatteryCoolingSXSDIANActivity, 6)
            .also {
                it.verticalScrollEnabled = false
            }
            .also {
                findViewById<RecyclerView>(R.id.my_rv).layoutManager = it
            }.also {
                findViewById<RecyclerView>(R.id.my_rv).adapter = adapter
            }
        partAdapter = AppListAdapter(R.layout.item_cooling_down_parts_list, partApps)
        // Four columns, so the eight component entries lay out as two rows of four.
        MyGridLayoutManager(this@BatteryCoolingSXSDIANActivity, 4)
            .also {
                it.verticalScrollEnabled = false
            }
            .also {
                findViewById<RecyclerView>(R.id.my_rv_part).layoutManager = it
            }
            .also { findViewById<RecyclerView>(R.id.my_rv_part).adapter = partAdapter }
        // Reset on every entry, before any new full-screen ad request.
        FullScreenAdHolder.initialized = false
        // The full-screen video request and its request report happen only on first launch.
        if (AppState.firstLaunch || "OPPO" == "BAIDU") {
            TTAdSdk.getAdManager().createAdNative(null)
                .also {
                    it.loadFullScreenVideoAd(
                        AdSlot.Builder()
                            .setCodeId("YOUR_AD_CODE_ID")
                            .setOrientation(TTAdConstant.VERTICAL)
                            .setUserID("user123") //用户id
                            .setMediationAdSlot(
                                MediationAdSlot.Builder()
                                    .setMuted(false)
                                    .setVolume(0.7f)
                                    .setUseSurfaceView(true) //使用SurfaceView播放视频广告
                                    .setBidNotify(true) //若广告变现中有bidding广告,是否开启bidding广告的ided回调
                                    .setScenarioId("scenarioid") //场景id
                                    .setSplashShakeButton(true) //是否启用摇一摇
                                    .setSplashPreLoad(true) //开屏预请求
                                    .setRewardName("rewardname") //奖励的名称
                                    .setRewardAmount(500) //奖励的数量
                                    .setAllowShowCloseBtn(true) //Gromore广告位，是否允许展示关闭按钮
                                    .build()
                            )
                            .build(),
                        FullScreenVideoLoader()
                    )
                }
            AnalyticsReporter.report("request", "GroMore", "YOUR_AD_SLOT_ID", "chaping", "", "iapp")
        }
        findViewById<RelativeLayout>(R.id.rl_process_now).setOnClickListener { openEffectOnClick(this, it) }
        // Reset before the loader starts so the counter matches the empty icon list.
        appCount = 0
        // The params object carries this activity and the handler; its loader thread starts at
        // once and is kept so the scan end and onDestroy can interrupt it.
        scanThread = SafeAppsMessageParams(this@BatteryCoolingSXSDIANActivity, handler).also {
            it.thread = SafeAppsLoaderThread(it).apply { start() }
        }

        findViewById<TextView>(R.id.tv_temperature).text = AppState.scanCount.toString()

        // Reading the temperature sensor
        var tempText: String? = null
        val buffer = ByteArray(4096)
        // Permits this main-thread file read under StrictMode; the previous policy is restored in
        // finally even when the read fails.
        val oldMask = StrictMode.allowThreadDiskReads()

        var `is`: InputStream? = null
        try {
            `is` = FileInputStream("/sys/devices/virtual/thermal/thermal_zone0/temp")
            val n = `is`.read(buffer)
            `is`.close()
            // Keeps only the first line of up to 4096 bytes. If the read returns nothing or
            // throws, tempText stays null and cpuTemp stays 0.
            if (n > 0) {
                var i = 0
                while (i < n) {
                    if (buffer[i] == '\n'.code.toByte()) {
                        break
                    }
                    i++
                }
                tempText = String(buffer, 0, i)
            }
        } catch (ex: FileNotFoundException) {
        } catch (ex: IOException) {
        } finally {
            try {
                // Closes the stream when read threw before the close inside the try.
                `is`?.close()
            } catch (ex: IOException) {
            }
            StrictMode.setThreadPolicy(oldMask)
        }
        var longTemp: Long
        var cpuTemp = 0f
        if (tempText != null) {
            var rawTemp: Float
            try {
                longTemp = tempText.toLong()
                rawTemp = longTemp.toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                rawTemp = 0f
            }
            // Treated as millidegrees, e.g. "42000" gives 42.0, which is over 40. On SDK 23 and
            // lower cpuTemp stays 0.
            if (Build.VERSION.SDK_INT > 23) {
                cpuTemp = rawTemp / 1000
            }
        }
        // Each check below starts from a default icon and switches to the hot or active icon when
        // its condition holds, adding to feverScore.
        var cpuIcon = R.drawable.cooling_down_scan_result_apps_cpu_icon_bad
        var gpuIcon = R.drawable.cooling_down_scan_result_apps_gpu_icon_bad
        if (cpuTemp > 40)
        {
            gpuIcon = R.drawable.cooling_down_scan_result_apps_gpu_icon_bad2
            cpuIcon = R.drawable.cooling_down_scan_result_apps_cpu_icon_bad2
            feverScore = feverScore + 2
        }

        var batteryIcon = R.drawable.cooling_down_scan_result_apps_battery_icon_bad
        // Converts tenths to degrees: 362 gives 36.2, which is over 35, so the battery counts as
        // hot.
        val value = temperature * 0.1
        if (value > 35) {
            batteryIcon = R.drawable.cooling_down_scan_result_apps_battery_icon_bad2
            feverScore = feverScore + 1
        }
        var ramIcon = R.drawable.cooling_down_scan_result_apps_ram_icon_good
        val info = ActivityManager.MemoryInfo()
        var manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        manager.getMemoryInfo(info)
        var availMemory = info.availMem
        manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        manager.getMemoryInfo(info)
        val totalMemory = info.totalMem
        Log.i(logTag, "availMemory" + availMemory + "--------totalMem" + totalMemory)
        // Used when either memory figure is 0, and since 70 is over 40 it marks RAM as bad.
        var availPercent = 70
        if (availMemory != 0L && totalMemory != 0L) {
            // Free share rounded half-up to two places: 3 GB free of 8 GB gives 0.375, then 0.38,
            // so 38 percent; that is not over 40, and RAM keeps the good icon.
            val availMemoryPercent = BigDecimal(availMemory.toDouble().toString()).divide(
                BigDecimal(
                    totalMemory.toDouble().toString()
                ), 2, BigDecimal.ROUND_HALF_UP
            ).toDouble()
            availPercent = if (availMemoryPercent > 0) (availMemoryPercent * 100).toInt() else 0
        }
        if (availPercent > 40) {
            ramIcon = R.drawable.cooling_down_scan_result_apps_ram_icon_bad
            feverScore = feverScore+1
        }
        var gpsIcon = R.drawable.cooling_down_scan_result_apps_gps_icon_good
        var GPS = getSystemService(LOCATION_SERVICE) as LocationManager
        val gpsOpen = GPS.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val wifiOpen = GPS.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either the GPS or the network location provider being enabled counts.
        if (gpsOpen || wifiOpen) {
            gpsIcon = R.drawable.cooling_down_scan_result_apps_gps_icon_bad
            feverScore = feverScore + 1
        }
        var bluetoothItem = R.drawable.cooling_down_scan_result_apps_bluetooth_icon_good
        val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        // A null adapter, as on devices without Bluetooth, keeps the good icon.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
            bluetoothItem = R.drawable.cooling_down_scan_result_apps_bluetooth_icon_bad
            feverScore = feverScore + 1
        }
        val wifiOnCnt: String = FlowFormatter.getNetworkType(this)
        var wifiItem = R.drawable.cooling_down_scan_result_apps_wifi_icon_good
        if (wifiOnCnt == "WIFI") {
            wifiItem = R.drawable.cooling_down_scan_result_apps_wifi_icon_bad
            feverScore +=1
        }

        // The screen entry always uses the bad icon and adds nothing to feverScore.
        var screenItem = R.drawable.cooling_down_scan_result_apps_screen_icon_bad
        // The order here is the display order in the component grid.
        partApps.add(AppBean(ContextCompat.getDrawable(this, cpuIcon), "CPU"))
        partApps.add(AppBean(ContextCompat.getDrawable(this, gpuIcon), "GPU"))
        partApps.add(AppBean(ContextCompat.getDrawable(this, batteryIcon), "电池"))
        partApps.add(AppBean(ContextCompat.getDrawable(this, ramIcon), "RAM"))
        partApps.add(AppBean(ContextCompat.getDrawable(this, gpsIcon), "GPS"))
        partApps.add(AppBean(ContextCompat.getDrawable(this, bluetoothItem), "蓝牙"))
        partApps.add(AppBean(ContextCompat.getDrawable(this, wifiItem), "wifi"))
        partApps.add(AppBean(ContextCompat.getDrawable(this, screenItem), "屏幕"))
    }

    /**
     * Built during field initialisation with Handler(), so it uses the Looper of the thread
     * creating the activity; as an inner class it reads and writes the activity's fields.
     */
    inner class CoolingHandler : Handler() {
        private fun openEffect(activity: BatteryCoolingSXSDIANActivity) {
            val bundle = Bundle()
            // The battery temperature in °C (the battery extra is in tenths of a degree).
            bundle.putInt("temperature", activity.temperature / 10)
            PermissionUtils.startActivity(activity, BatteryCoolingEffectSXSDIANActivity::class.java, false, bundle)
            // Finishing removes the scan screen, so going back from the effect screen does not
            // return to it.
            activity.finish()
        }

        @SuppressLint("LongLogTag")
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == msgProgress) {
                // progress messages are ignored
            } else if (msg.what == 0) {
                // A later limit message replaces the earlier value.
                appLimit = msg.arg1
            } else if (msg.what == msgApp) {
                val appBean = msg.obj as AppBean
                // Both branches append to the end; for each added app the whole grid is redrawn
                // and both counters are updated.
                if (apps.size < appLimit) {
                    if (apps.size > 0) {
                        apps.add(apps.size, appBean)
                    } else {
                        apps.add(0, appBean)
                    }
                    adapter?.notifyDataSetChanged()
                    appCount++
                    findViewById<TextView>(R.id.tv_dirty_mem).text = appCount.toString()
                    findViewById<TextView>(R.id.tv_fever_num).text = "$appCount"+"个应用正在导致发热"
                    Log.i(logTag, "num==$appCount")
                } else {
                    // Reached by the first app message that arrives once the list is full, e.g.
                    // the fourth app when appLimit is 3.
                    if (!scanFinished) {
                        Log.i(logTag, "num==$appCount")
                        // Combines apps and components into the final count, e.g. 3 apps plus a
                        // score of 4 shows 7.
                        appCount += feverScore
                        rotateAnimator?.pause()
                        findViewById<RelativeLayout>(R.id.rl_part).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_part_num).visibility = View.VISIBLE
                        // With a limit of 0 no icon was ever added, so the grid is refreshed once
                        // here.
                        if (appLimit == 0) {
                            adapter?.notifyDataSetChanged()
                        }
                        findViewById<TextView>(R.id.tv_part_num).text = "$feverScore"+"个手机部件正在导致发热"
                        findViewById<TextView>(R.id.tv_describe).text = "已经扫描完毕"
                        findViewById<TextView>(R.id.tv_dirty_mem).text = "$appCount"
                        // Stops the loader; any app message handled after this only sets
                        // scanFinished again.
                        scanThread?.thread?.interrupt()
                        // Waits 1.5 seconds with the results visible before the effect screen
                        // opens; onDestroy removes this callback if the activity is destroyed
                        // first.
                        postDelayed({ openEffect(this@BatteryCoolingSXSDIANActivity) }, 1500)
                    }
                    scanFinished = true
                }
            }
        }
    }

    /**
     * Keeps temperature current for as long as it stays registered; registration happens in
     * initViews.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_BATTERY_CHANGED == action) {
                temperature = intent.getIntExtra("temperature", 0)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cooling_down_scan_sxsdian
    }

    override fun onDestroy() {
        // Drops the pending delayed openEffect and any queued scan messages, so nothing opens the
        // effect screen or touches views after destruction.
        handler.removeCallbacksAndMessages(null)
        scanThread?.thread?.interrupt()
        rotateAnimator?.cancel()
        super.onDestroy()
    }

    // ========================================
    // 事件回调
    // ========================================
    companion object {
        fun launch(context: Context) {
            // Starts the scan screen with no extras.
            PermissionUtils.startActivity(context, BatteryCoolingSXSDIANActivity::class.java, false, null)
        }

        private fun finishOnClick(activity: BatteryCoolingSXSDIANActivity, view: View) {
            activity.finish()
        }

        /**
         * Bound to rl_process_now; opens the effect screen without waiting for the scan to end.
         */
        private fun openEffectOnClick(activity: BatteryCoolingSXSDIANActivity, view: View) {
            val bundle = Bundle()
            // Same payload as the automatic transition.
            bundle.putInt("temperature", activity.temperature / 10)
            PermissionUtils.startActivity(activity, BatteryCoolingEffectSXSDIANActivity::class.java, false, bundle)
            activity.finish()
        }
    }
}
