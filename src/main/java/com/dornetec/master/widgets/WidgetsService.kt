/*
 * Keeps a foreground service alive that refreshes the home-screen traffic widget with today's and
 * this month's Wi-Fi and mobile data use. On API 23 and up, onCreate builds a TrafficStatsHelper
 * and starts a loop that runs NetworkCheckJob on the IO dispatcher every three seconds until
 * onDestroy cancels the scope. updateWidget reads usage from NetworkStatsManager when the
 * usage-stats app op is allowed. Without that op, it keeps day and month totals in SpHelper from
 * TrafficStats counters. Both paths write the same four-part string under "save_mobile_desk_data"
 * and then decide whether to push new RemoteViews to MobileOrWifiDataAppWidget.
 */
package com.dornetec.master.widgets

import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.app.usage.NetworkStatsManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.TrafficStats
import android.os.Build
import android.os.IBinder
import android.os.Process
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dornetec.master.R

import com.dornetec.master.App
import com.dornetec.master.bean.TrafficBean

import app.util.AdStatsUtil
import app.util.DateUtils
import app.util.FlowFormatter
import app.util.SpHelper
import app.util.TrafficStatsHelper
import app.widgetutil.NetworkCheckJob
import app.widgetutil.WidgetViews

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.util.PermissionUtils

import kotlin.coroutines.CoroutineContext

class WidgetsService : Service(), CoroutineScope {

    /**
     * Set only in onCreate on API 23 and up, so it stays null on older devices and the traffic
     * queries below fall back to a default TrafficBean.
     */
    var trafficHelper:TrafficStatsHelper? = null
    /**
     * Hands out the private scope's context, so coroutines started through this service share the
     * job that onDestroy cancels.
     */
    override val coroutineContext: CoroutineContext
        get() =scope.coroutineContext
    var networkStatsManager: NetworkStatsManager? =null

    /**
     * Work starts on the main thread; because the job is a SupervisorJob, a failing child does not
     * cancel the scope itself.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkStatsManager =App.getApp().getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
            trafficHelper = TrafficStatsHelper(networkStatsManager!!)
            // The loop waits before each run, so the first NetworkCheckJob starts three seconds
            // after creation, and it only stops when the scope is cancelled.
            scope.launch {
                while (true) {
                    delay(3 * 1000L)
                    withContext(Dispatchers.IO) {
                        NetworkCheckJob(this@WidgetsService).run()
                    }
                }
            }
        }
        // From Android O a started service must go foreground, so it posts notification id 1
        // before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForeground(1, notification())
        super.onCreate();
    }

    /** The foreground notification, on its own low-importance channel. */
    private fun notification(): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before the builder below uses the "widgets" id; creating it
            // again with the same id on later calls does not duplicate it.
            manager.createNotificationChannel(NotificationChannel("widgets", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(this, "widgets").setSmallIcon(R.mipmap.app_icon)
            .setContentTitle(getString(R.string.app_name)).setContentText("桌面小组件运行中").build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope ends the three-second polling loop; without it the loop would
        // outlive the service.
        scope.cancel()
    }


    /**
     * Picks one of two data sources by whether the app holds usage-access permission, builds the
     * "today mobile, month mobile, today Wi-Fi, month Wi-Fi" string and redraws the widget when
     * the rule below allows.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun updateWidget() {
        val appOpsManager = App.getApp().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode =
            appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), App.getInstance()!!.packageName)
        // Only MODE_ALLOWED counts; MODE_DEFAULT or MODE_IGNORED both send the code to the
        // TrafficStats branch.
        val agreed = mode == AppOpsManager.MODE_ALLOWED
        if (agreed) {

            // The boolean flag separates the today queries (true) from the month queries (false);
            // a null helper yields a default TrafficBean instead of a crash.
            val wifiMonthTraffic = trafficHelper?.getWifiTraffic(
                App.getApp(), false
            )?:TrafficBean()
            val wifiTodayTraffic = trafficHelper?.getWifiTraffic(
                App.getApp(), true
            )?:TrafficBean()
            val mobileMonthTraffic = trafficHelper?.getMobileTraffic(
                App.getApp(), false
            )?:TrafficBean()
            val mobileTodayTraffic = trafficHelper?.getMobileTraffic(
                App.getApp(), true
            )?:TrafficBean()

            val todayWifi = FlowFormatter.format(wifiTodayTraffic.totalData)
            val todayMobile = FlowFormatter.format(mobileTodayTraffic.totalData)
            val monthWifi = FlowFormatter.format(wifiMonthTraffic.totalData)
            val monthMobile = FlowFormatter.format(mobileMonthTraffic.totalData)
            // Parts are split by "&&&&" in a fixed order, so any reader of "save_mobile_desk_data"
            // and WidgetViews.buildViews depends on this order.
            val data = "$todayMobile&&&&$monthMobile&&&&$todayWifi&&&&$monthWifi"
            SpHelper.getInstance().putString("save_mobile_desk_data", data)
            var updateWidgets: Boolean = false
            val app = App.getApp()
            var sysApi = 1
            try {
                val rel = Build.VERSION.RELEASE
                // RELEASE is parsed as a whole integer: "9" gives 9, while "8.1.0" throws
                // NumberFormatException, which is caught, leaving sysApi at 1; an empty string
                // also gives 1.
                sysApi = if (!(TextUtils.isEmpty(rel))) Integer.parseInt(rel) else 1
            } catch (e: Exception) {
            }

            // Two ROM-specific rules force an update whatever the widget count; only the last case
            // checks that at least one MobileOrWifiDataAppWidget instance is placed. Note that a
            // failed parse (sysApi 1) satisfies the "below 14" rule.
            if (PermissionUtils.isSpecialRom() && sysApi == 9) {
                AdStatsUtil.setWallpaperEnabled(true)
                updateWidgets = true
            } else if (PermissionUtils.isLegacyRom() && sysApi < 14) {
                updateWidgets = true
            } else {
                val appWidgetCount = run {
                    val appWidgetManager = ContextCompat.getSystemService(app, AppWidgetManager::class.java)
                    // A missing AppWidgetManager or a null id array counts as zero widgets, so no
                    // update is sent.
                    appWidgetManager?.getAppWidgetIds(ComponentName(app, MobileOrWifiDataAppWidget::class.java))?.size ?: 0 }
                updateWidgets = appWidgetCount > 0
            }
            if (updateWidgets) {
                val provider = ComponentName(App.getApp(), MobileOrWifiDataAppWidget::class.java)
                val views = WidgetViews.buildViews(App.getApp(), data)
                // Updates every instance of the provider at once with the same views.
                AppWidgetManager.getInstance(App.getApp()).updateAppWidget(provider, views)
            }
        } else {
            // Fallback path: any exception inside this try ends the update, and the widget keeps
            // its previous views.
            try {
                // Wi-Fi is taken as all device traffic minus mobile traffic, adding both send and
                // receive bytes.
                val totalWifi =
                    TrafficStats.getTotalTxBytes() + TrafficStats.getTotalRxBytes() - (TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes());
                val totalMobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes()
                // The stored day marker decides which branch runs; zero or less is treated as
                // first use.
                val record = SpHelper.getInstance().getLong("current_day_time")
                if (record > 0) {
                    val recordMonth = DateUtils.toMonthStartMillis(record)
                    val isSameMonth = try {
                        // The month check compares the month start of the stored day with the
                        // current month parsed back from its formatted text; a parse failure
                        // counts as a different month.
                        recordMonth == DateUtils.parseMonthMillis(DateUtils.formatMonth(System.currentTimeMillis()))
                    } catch (e: Exception) {
                        false
                    }
                    if (isSameMonth) {
                        val todayMillis = DateUtils.parseDayMillis(DateUtils.formatDay(System.currentTimeMillis()))
                        // Still the same day: overwrite today's counters, but only with positive
                        // values so a zero reading does not wipe a stored total.
                        if (record == todayMillis) {
                            if (totalWifi > 0) {
                                SpHelper.getInstance().putLong(
                                    "save_current_day_wifi_flow",
                                    totalWifi
                                )
                            }
                            if (totalMobile > 0) {
                                SpHelper.getInstance().putLong(
                                    "save_current_day_mobile_flow",
                                    totalMobile
                                )
                            }
                        } else {
                            //本月非当天日期
                            //当日数据累加到昨天
                            val yesterdayWifi = SpHelper.getInstance().getLong("save_current_yesterday_wifi_flow")
                            val yesterdayMobile = SpHelper.getInstance().getLong("save_current_yesterday_mobile_flow")
                            val todayWifi = SpHelper.getInstance().getLong("save_current_day_wifi_flow")
                            var todayMobile = SpHelper.getInstance().getLong("save_current_day_mobile_flow")
                            // New day in the same month: today's stored totals are added into the
                            // earlier-days totals, e.g. 500 earlier plus 200 today stores 700.
                            todayMobile += yesterdayMobile
                            SpHelper.getInstance().putLong(
                                "save_current_yesterday_mobile_flow",
                                todayMobile
                            )
                            SpHelper.getInstance().putLong(
                                "save_current_yesterday_wifi_flow",
                                yesterdayWifi+todayWifi
                            )
                            // Moves the stored day marker forward so the next call treats the
                            // present day as current.
                            AdStatsUtil.saveTodayMillis(DateUtils.getTodayMillis())
                        }
                    } else {
                        //本月非当前月  月份不对
                        //应该是 跨月了 清空数据
                        AdStatsUtil.saveTodayMillis(DateUtils.getTodayMillis())
                        // A new month resets the earlier-days totals to zero, so month figures
                        // restart from the current day's values.
                        SpHelper.getInstance().putLong("save_current_yesterday_mobile_flow", 0)
                        SpHelper.getInstance().putLong("save_current_yesterday_wifi_flow", 0)
                    }
                } else {
                    /**
                     * 首次安装
                     */
                    AdStatsUtil.saveTodayMillis(DateUtils.getTodayMillis())
                    // First use records today's counters directly, again skipping non-positive
                    // readings.
                    if (totalWifi > 0) {
                        SpHelper.getInstance().putLong("save_current_day_wifi_flow", totalWifi)
                    }
                    if (totalMobile > 0) {
                        SpHelper.getInstance().putLong("save_current_day_mobile_flow", totalMobile)
                    }
                }
                // Reads back whatever the branches above left in storage, so the month figure is
                // always earlier days plus the current day.
                val earlierDaysWifi =
                    SpHelper.getInstance().getLong("save_current_yesterday_wifi_flow")
                val earlierDaysMobile =
                    SpHelper.getInstance().getLong("save_current_yesterday_mobile_flow")
                val currentDayWifi = SpHelper.getInstance().getLong("save_current_day_wifi_flow")
                val currentDayMobile =
                    SpHelper.getInstance().getLong("save_current_day_mobile_flow")
                val todayWifi = FlowFormatter.format(currentDayWifi)
                val todayMobile = FlowFormatter.format(currentDayMobile)
                // Month figure example: earlier-days Wi-Fi 700 plus current-day Wi-Fi 300 formats
                // 1000 bytes.
                val monthWifi = FlowFormatter.format(earlierDaysWifi + currentDayWifi)
                val monthMobile = FlowFormatter.format(earlierDaysMobile + currentDayMobile)
                // Same part order and separator as the usage-stats path, so the widget parses both
                // sources alike.
                val data = "$todayMobile&&&&$monthMobile&&&&$todayWifi&&&&$monthWifi"
                SpHelper.getInstance().putString("save_mobile_desk_data", data)
                var updateWidgets: Boolean = false
                val app = App.getApp()
                var sysApi = 1
                try {
                    val rel = Build.VERSION.RELEASE
                    sysApi = if (!(TextUtils.isEmpty(rel))) Integer.parseInt(rel) else 1
                } catch (e: Exception) {
                }
                // Same ROM and release rule as the usage-stats path, so both sources redraw the
                // widget under identical conditions.
                if (PermissionUtils.isSpecialRom() && sysApi == 9) {
                    AdStatsUtil.setWallpaperEnabled(true)
                    updateWidgets = true
                } else if (PermissionUtils.isLegacyRom() && sysApi < 14) {
                    updateWidgets = true
                } else {
                    val appWidgetCount =run {
                        val appWidgetManager = ContextCompat.getSystemService(app, AppWidgetManager::class.java)
                        appWidgetManager?.getAppWidgetIds(ComponentName(app, MobileOrWifiDataAppWidget::class.java))?.size ?: 0 }
                    updateWidgets = appWidgetCount > 0
                }
                if (updateWidgets) {
                    val provider = ComponentName(App.getApp(), MobileOrWifiDataAppWidget::class.java)
                    val views = WidgetViews.buildViews(App.getApp(), data)
                    AppWidgetManager.getInstance(App.getApp()).updateAppWidget(provider, views)
                }
            } catch (e: Exception) {

            }
        }
    }
}
