/*
 * Shows a list of pending permissions and settings, rebuilt in onResume from live checks for
 * overlay, notification, live wallpaper and home-screen widget state, and opens the matching
 * system or vendor screen for each item. fixPermission maps an item id to one screen. fixNext
 * scans permissionBeans from currentIndex and fixes the first pending item. The resultLauncher
 * callback calls fixNext again while pendingFix is set, so the one-key button works through the
 * items one returned screen at a time. onResume rebuilds the list, works out currentIndex again
 * from the ids already passed, and switches the header between its done and needed looks.
 */
package com.dornetec.master.view.activity

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dornetec.master.App
import com.dornetec.master.LiveWallpaperService
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.PermissionRepairBean
import com.dornetec.master.widgets.MobileOrWifiDataAppWidget
import com.umeng.analytics.MobclickAgent

import java.util.HashMap
import java.util.Locale

import app.lifecycle.AppState
import app.adapter.PermissionRepairAdapter
import app.ui.recycler.OnItemClickListener
import app.dialog.LoadingDialog
import app.util.AdStatsUtil
import app.util.EventType

import app.util.PermissionUtils

import com.gyf.immersionbar.ImmersionBar

/**
 * description：
 * 应用权限修复
 */
@SuppressLint("NonConstantResourceId")
class MobilePermissionRepairSXSDIANActivity : BaseActivity() {

    /**
     * View references are null until initViews assigns them, and updateStatusView dereferences
     * most of them with !!, so it must only run after initViews.
     */
    var fixButton: Button? = null

    var statusIcon: ImageView? = null

    lateinit var adapterPermissionRepair: PermissionRepairAdapter

    var permissionList: RecyclerView? = null

    var frameContainer: FrameLayout? = null

    var listContainer: RelativeLayout? = null

    var topLayout: RelativeLayout? = null

    var bottomLayout: RelativeLayout? = null

    var descriptionText: TextView? = null

    var hintText: TextView? = null

    var warningText: TextView? = null

    var statusText: TextView? = null

    var headerCard: RelativeLayout? = null

    var cardLayout: LinearLayout? = null

    /**
     * Index in permissionBeans where fixNext starts its next scan. The one-key button resets it to
     * 0, fixNext moves it past each item it fixes, and onResume works it out again after
     * rebuilding the list.
     */
    var currentIndex = 0
    /**
     * True only during a one-key run, so a returning settings screen continues the chain. A single
     * item tap sets it false, so that screen's return does not start fixing the rest.
     */
    var pendingFix = false
    /**
     * Handed to the adapter when it is built in initViews, and refilled in place by onResume
     * rather than replaced before notifyDataSetChanged.
     */
    val permissionBeans: MutableList<PermissionRepairBean> by lazy { ArrayList<PermissionRepairBean>() }
    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which registerForActivityResult requires. The result code is ignored. Only items launched
     * through this launcher come back here (ids 1, 2, 3 and 6). Screens opened with startActivity
     * or a widget pin request never reach this callback, so they end a one-key chain.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                AppState.autoStartEnabled = true
                if (pendingFix) {
                    fixNext()
                }
            }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, MobilePermissionRepairSXSDIANActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        // Dark status-bar icons must be set before init() applies the bar settings.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.init()
        fixButton = findViewById(R.id.fix_button)
        statusIcon = findViewById(R.id.status_icon)
        permissionList = findViewById(R.id.permission_list)
        frameContainer = findViewById(R.id.frame_container)
        listContainer = findViewById(R.id.list_container)
        topLayout = findViewById(R.id.top_layout)
        bottomLayout = findViewById(R.id.bottom_layout)
        descriptionText = findViewById(R.id.description_text)
        hintText = findViewById(R.id.hint_text)
        warningText = findViewById(R.id.warning_text)
        statusText = findViewById(R.id.status_text)
        headerCard = findViewById(R.id.header_card)
        cardLayout = findViewById(R.id.card_layout)
        findViewById<RelativeLayout>(R.id.gb).setOnClickListener { finish() }

        // 一键修复
        findViewById<Button>(R.id.uh).setOnClickListener {
            currentIndex = 0
            pendingFix = true
            fixNext()
            val map = HashMap<String, String>()
            map["DJ_Key_ClickType"] = "OneKeyFix"
            MobclickAgent.onEvent(this, EventType.click_BtnClick.eventName, map)
        }

        findViewById<ImageView>(R.id.uj)
                .setOnClickListener {
                    val dialog = LoadingDialog(this, true)
                    dialog.show()
                }
        // The adapter renders permissionBeans. The RecyclerView is looked up by R.id.g9 here, not
        // through permissionList.
        adapterPermissionRepair = PermissionRepairAdapter(this, permissionBeans)
        findViewById<RecyclerView>(R.id.g9)
                .setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.g9).adapter = adapterPermissionRepair
        adapterPermissionRepair.setOnItemClickListener(object : OnItemClickListener<PermissionRepairBean> {
            override fun onItemClick(position: Int, data: PermissionRepairBean) {
                val bean = data
                // Only items with isShow 0 react to a tap. After fixPermission, the guide is
                // skipped for ids 3 and 7, which show system UI with no guide, and for id 6, which
                // opens its own guide from fixPermission.
                if (bean.isShow == 0) {
                    pendingFix = false
                    fixPermission(bean)

                    if ((bean.id != 6) && (bean.id != 7) && (bean.id != 3)) {
                        openGuideDelayed(bean.id)
                    }
                }
            }
        })
    }

    /**
     * Clears AppState.autoStartEnabled for every id, including id 1, which then returns without a
     * guide. Other ids get PermissionGuideSXSDIANActivity after 500 ms, which is after the
     * settings screen has already been launched.
     */
    fun openGuideDelayed(id: Int) {
        AppState.autoStartEnabled = false
        if (id == 1) {
            return
        }
        Handler()
                .postDelayed( {
                    PermissionGuideSXSDIANActivity.startActivity(
                            this@MobilePermissionRepairSXSDIANActivity,
                            id
                    )
                }, 500)
    }

    /**
     * Fixes at most one item per call. For example, with list [2, 6, 7] all pending and
     * currentIndex 0, it fixes 2, sets currentIndex to 1 and schedules the guide for 2. When that
     * screen returns, it fixes 6 and sets currentIndex to 2. Next it fixes 7 through a pin
     * request. If no pending item lies at or after currentIndex, it does nothing.
     */
    fun fixNext() {
        var i = currentIndex
        while (i < permissionBeans.size) {
            val bean = permissionBeans[i]
            if (bean.isShow == 0) {
                fixPermission(bean)
                currentIndex = i + 1
                // Ids 6 and 7 get no guide here: id 6 opens its own guide inside fixPermission and
                // id 7 shows a system pin dialog.
                if ((bean.id == 6) || (bean.id == 7)) {
                    break
                }
                openGuideDelayed(bean.id)
                break
            }
            i++
        }
    }
    /**
     * description：去开启权限
     */
    fun fixPermission(bean: PermissionRepairBean) {
        // Each branch opens one screen for the bean's id. The branches for ids 1, 2, 3 and 6 go
        // through resultLauncher so a one-key run can continue. The others use startActivity or a
        // pin request.
        when (bean.id) {
            1 -> {
                // Below API 23 there is no battery-optimization exemption to request, so during a
                // one-key run it moves straight to the next item through a direct fixNext call. On
                // API 23 and up, if the app is already exempt, nothing is launched.
                AppState.autoStartEnabled = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val pm = getSystemService(POWER_SERVICE) as PowerManager
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        intent.data = Uri.parse("package:$packageName")
                        resultLauncher.launch(intent)
                    }
                } else {
                    if (pendingFix) {
                        fixNext()
                    }
                }
            }
            // Opens the overlay-permission screen for the app package on API 23 and up. Both
            // version branches build the same intent. Below API 23 nothing happens. Any exception
            // from building or launching, such as no activity handling the action, is printed and
            // swallowed.
            2 -> try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.data = Uri.parse("package:" 
                            + (if (App.instance != null) App.instance
                            .packageName else null))
                    resultLauncher.launch(intent)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.data = Uri.parse("package:" 
                            + (if (App.instance != null) App.instance
                            .packageName else null))
                    resultLauncher.launch(intent)
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            3 -> {
                val wallpaperInfo = WallpaperManager.getInstance(this).wallpaperInfo
                // Counts as set only when both the package and the service class match
                // LiveWallpaperService. Otherwise the live-wallpaper chooser opens with that
                // service preselected.
                val isOurWallpaper = (wallpaperInfo != null
                        && wallpaperInfo.packageName == packageName
                        && wallpaperInfo.serviceName
                        == LiveWallpaperService::class.java.canonicalName)
                // Launched through resultLauncher, so the chooser's return continues a one-key
                // run. If the wallpaper is already this service, nothing is launched.
                if (!isOurWallpaper) {
                    val intent = Intent()
                    intent.action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                    intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(
                                    packageName,
                                    LiveWallpaperService::class.java.canonicalName
                            )
                    )
                    resultLauncher.launch(intent)
                }
            }
            4 -> {
                // These flags are applied to every vendor intent below and are passed to
                // openDefaultSettings as well.
                val mobVersion = PermissionUtils.getIntentFlags()
                var type = -1
                // The lowercased manufacturer selects the vendor branch. For example, "Xiaomi"
                // becomes "xiaomi" and then type 0. Any manufacturer not listed keeps type -1 and
                // goes straight to openDefaultSettings.
                val phoneType = Build.MANUFACTURER.lowercase(Locale.getDefault())
                when (phoneType) {
                    "xiaomi" -> type = 0
                    "oppo" -> type = 1
                    "vivo" -> type = 2
                    "huawei" -> type = 3
                }
                when (type) {
                    0 -> {
                        //xiaomi
                        val localIntent = Intent()
                        val bundle = Bundle()
                        bundle.putString("appName", resources.getString(applicationInfo.labelRes))
                        bundle.putString("packageName", packageName)
                        bundle.putString(":android:show_fragment", "NotificationAccessSettings")
                        localIntent.putExtras(bundle)
                        localIntent.component = ComponentName(
                                "com.android.settings",
                                "com.android.settings.Settings\$NotificationFilterActivity"
                        )
                        localIntent.flags = mobVersion
                        try {
                            this.startActivity(localIntent)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            PermissionUtils.openDefaultSettings(this, mobVersion)
                        }
                    }

                    // The first path opens the vendor notification center with package and
                    // app-name extras. If that throws, it tries a second vendor notification
                    // manager component with FLAG_ACTIVITY_NEW_TASK. The else path opens the
                    // standard app details screen and falls back to openDefaultSettings.
                    1 -> if (!Build.VERSION.SDK_INT.toString().startsWith(
                                    "V3"
                            )
                    ) {
                        //调出oppo通知栏管理
                        val localIntent = Intent()
                        localIntent.component = ComponentName(
                                "com.oppo.notification.center",
                                "com.oppo.notification.center.AppDetailActivity"
                        )
                        localIntent.action = "com.oppo.notification.center.app.detail"
                        localIntent.flags = mobVersion
                        localIntent.putExtra("pkg_name", packageName)
                        localIntent.putExtra("app_name", applicationInfo.name)
                        try {
                            this.startActivity(localIntent)
                        } catch (e1: Exception) {
                            val intent = Intent()
                            intent.component = ComponentName(
                                    "com.coloros.notificationmanager",
                                    "com.coloros.notificationmanager.AppDetailPreferenceActivity"
                            )
                            intent.putExtra("pkg_name", App.instance.packageName)
                            intent.putExtra("app_name", getString(R.string.app_name))
                            intent.putExtra("class_name", "com.coohuaclient.ui.activity.SplashActivity")
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    } else {
                        val localIntent = Intent()
                        localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        localIntent.data = Uri.fromParts("package", packageName, null)
                        localIntent.flags = mobVersion
                        try {
                            this.startActivity(localIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            PermissionUtils.openDefaultSettings(this, mobVersion)
                        }
                    }

                    // Each of these vendor branches starts a fixed system component with an empty
                    // bundle and the shared flags, and falls back to openDefaultSettings when the
                    // start throws.
                    2 -> {
                        val localIntent = Intent()
                        localIntent.putExtras(Bundle())
                        localIntent.component = ComponentName(
                                "com.android.systemui",
                                "com.android.systemui.vivo.common.notification.settings.StatusbarSettingActivity"
                        )
                        localIntent.flags = mobVersion
                        try {
                            this.startActivity(localIntent)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            PermissionUtils.openDefaultSettings(this, mobVersion)
                        }
                    }

                    3 -> {
                        val huaweiIntent = Intent()
                        huaweiIntent.putExtras(Bundle())
                        huaweiIntent.component = ComponentName(
                                "com.huawei.systemmanager",
                                "com.huawei.notificationmanager.ui.NotificationManagmentActivity"
                        )
                        huaweiIntent.flags = mobVersion
                        try {
                            this.startActivity(huaweiIntent)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            PermissionUtils.openDefaultSettings(this, mobVersion)
                        }
                    }
                    else -> PermissionUtils.openDefaultSettings(this, mobVersion)
                }
            }
            5 -> {
                val mobVersion = PermissionUtils.getIntentFlags()
                val i = Intent()
                // The version name is parsed by dropping its first character. For example, "V12"
                // gives "12" and then 12, so the PermissionsEditorActivity branch runs. "V7" gives
                // 7 and the AppPermissionsEditorActivity branch. A missing property or an
                // unparsable rest leaves version 0, which opens the standard app details screen.
                val miUiVersion = PermissionUtils.getSystemProperty("ro.miui.ui.version.name")
                val versionText = if (miUiVersion != null) {
                    try {
                        miUiVersion.substring(1)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        "0"
                    }
                } else {
                    "0"
                }
                var version = 0
                try {
                    version = versionText.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                // Each start is wrapped so a missing activity only prints the exception and
                // nothing else is opened.
                if (version >= 8) {
                    i.action = "miui.intent.action.APP_PERM_EDITOR"
                    i.setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                    )
                    i.putExtra("extra_pkgname", packageName)
                    i.flags = mobVersion
                    try {
                        this.startActivity(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (version >= 6) {
                    i.action = "miui.intent.action.APP_PERM_EDITOR"
                    i.setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
                    )
                    i.putExtra("extra_pkgname", packageName)
                    i.flags = mobVersion
                    try {
                        this.startActivity(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    try {
                        i.data = Uri.fromParts("package", packageName, null)
                        i.flags = mobVersion
                        try {
                            this.startActivity(i)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        if ("V8" == miUiVersion || "V9" == miUiVersion
                                    || "V10" == miUiVersion || "V11" == miUiVersion) {
                            i.action = "miui.intent.action.APP_PERM_EDITOR"
                            i.setClassName(
                                    "com.miui.securitycenter",
                                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                            )
                            i.putExtra("extra_pkgname", packageName)
                            i.flags = mobVersion
                            try {
                                this.startActivity(i)
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        } else if ("V6" == miUiVersion || "V7" == miUiVersion) {
                            i.action = "miui.intent.action.APP_PERM_EDITOR"
                            i.setClassName(
                                    "com.miui.securitycenter",
                                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
                            )
                            i.putExtra("extra_pkgname", packageName)
                            i.flags = mobVersion
                            try {
                                this.startActivity(i)
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        } else {
                            // 否则跳到系统默认页面
                            val intent =
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", packageName, null)
                            intent.flags = mobVersion
                            try {
                                this.startActivity(intent)
                            } catch (e3: Exception) {
                                e3.printStackTrace()
                            }
                        }
                    }
                }
            }
            6 -> {
                // Below API 23 this item does nothing. Usage-stats access is checked through
                // AppOpsManager, and if it is already MODE_ALLOWED nothing is launched, so a
                // one-key run does not continue from here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return
                }
                val appOpsManager = getSystemService(APP_OPS_SERVICE) as AppOpsManager
                val mode = appOpsManager.checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), packageName
                )
                val granted = (mode == AppOpsManager.MODE_ALLOWED)
                if (granted) {
                    return
                }
                val intent =
                        Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // Opens usage-access settings through resultLauncher and clears the AppState
                // flags. It then shows the guide with id 3 after 500 ms, which is why the callers
                // skip openGuideDelayed for this id.
                resultLauncher.launch(intent)
                AppState.autoStartEnabled = false
                AppState.sdkReady = false
                Handler()
                        .postDelayed( {
                            PermissionGuideSXSDIANActivity.startActivity(
                                    this@MobilePermissionRepairSXSDIANActivity,
                                    3
                            )
                        }, 500)
            }
            // Widget pinning needs API 26 and launcher support. Without either, or without an
            // AppWidgetManager, nothing happens.
            7 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val appWidgetManager =
                        ContextCompat.getSystemService(this, AppWidgetManager::class.java)
                        ?: return
                val componentName = ComponentName(
                        this,
                        MobileOrWifiDataAppWidget::class.java
                )
                if (appWidgetManager.isRequestPinAppWidgetSupported) {
                    val pinnedShortcutCallbackIntent =
                            Intent(this, SplashSXSDIANActivity::class.java)
                    // Successful pinning starts SplashSXSDIANActivity through this PendingIntent.
                    // FLAG_IMMUTABLE is set because newer Android versions reject PendingIntents
                    // that declare no mutability.
                    val successCallback =
                            PendingIntent.getActivity(
                                    /* context = */
                                    this,  /* requestCode = */
                                    0,  /* intent = */
                                    pinnedShortcutCallbackIntent,  /* flags = */
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                    // No result comes back through resultLauncher, so a one-key run ends after
                    // this item.
                    appWidgetManager.requestPinAppWidget(componentName, null, successCallback)
                }
            }
        }
    }

    override fun onResume() {
        // Runs on every return to this screen, including after a settings screen closes. It
        // rebuilds the list in a fixed order of ids 2, 6, 3 and 7 from current checks, so granted
        // items drop out. passed keeps the ids that were before currentIndex before the list is
        // cleared.
        super.onResume()
        val passed = permissionBeans.take(currentIndex).map { it.id }
        permissionBeans.clear()
        //修复悬浮窗
        if (!PermissionUtils.canDrawOverlays(this)) {
            permissionBeans.add(
                PermissionRepairBean(
                    2,
                    R.drawable.ic_repair_overlay,
                    "悬浮窗权限",
                    "开启后可使用桌面小组件，一键优化手机",
                    0
                )
            )
        }

        //修复通知
        if (!PermissionUtils.isNotificationEnabled(this)) {
            permissionBeans.add(
                PermissionRepairBean(
                    6,
                    R.drawable.ic_repair_notification,
                    "通知权限",
                    "添加后，可使用更多便捷功能",
                    0
                )
            )
        }

        // 壁纸权限
        val release = try {
            // A RELEASE such as "8.1.0" makes toInt throw, so the catch yields 1 just as an empty
            // value does.
            if (TextUtils.isEmpty(
                            Build.VERSION.RELEASE
                    )
            )
                1
            else
                Build.VERSION.RELEASE.toInt()
        } catch (e: Exception) {
            1
        }
        // release is 1 when RELEASE is empty or not a plain integer, such as "8.1.0". Only "14"
        // gives 14, which hides the wallpaper item.
        val isRelease14 = release == 14
        if (PermissionUtils.supportsLiveWallpaper() && isRelease14 == false &&
                !AdStatsUtil.isWallpaperEnabled()) {
            permissionBeans.add(
                PermissionRepairBean(
                    3,
                    R.drawable.ic_repair_wallpaper,
                    "壁纸服务",
                    "开启后可防止桌面壁纸意外失效",
                    0
                )
            )
        }

        // 是否已不需要添加桌面小组件
        val widgetRelease = try {
            if (TextUtils.isEmpty(
                            Build.VERSION.RELEASE
                    )
            )
                1
            else
                Build.VERSION.RELEASE.toInt()
        } catch (e: Exception) {
            1
        }
        // widgetNotNeeded true means the widget item is not needed. A restricted ROM on release 9 also
        // stores the widget prompt as disabled. Live-wallpaper support with a release below 14,
        // including the fallback 1, hides the item as well. Otherwise the item shows only while no
        // MobileOrWifiDataAppWidget instance is placed, and a missing AppWidgetManager counts as
        // none.
        val widgetNotNeeded = if ((PermissionUtils.isSpecialRom() && (widgetRelease == 9))) {
            // This branch also records the wallpaper as enabled through AdStatsUtil, which affects
            // the wallpaper check on later resumes.
            AdStatsUtil.setWallpaperEnabled(true)
            true
        } else {
            if (PermissionUtils.supportsLiveWallpaper() && widgetRelease < 14) {
                true
            } else {
                val appWidgetManager =
                        ContextCompat.getSystemService(this, AppWidgetManager::class.java)
                (appWidgetManager?.getAppWidgetIds(ComponentName(
                        this,
                        MobileOrWifiDataAppWidget::class.java))?.count() ?: 0) > 0
            }
        }


        // 桌面小组件
        if (!widgetNotNeeded) {
            permissionBeans.add(
                PermissionRepairBean(
                    7,
                    R.drawable.ic_repair_widget,
                    "桌面小组件",
                    "点添加，随时掌控流量使用情况",
                    0
                )
            )
        }

        // currentIndex counted places in the old list. In the new one it skips only the passed items
        // that are still pending, so a one-key run goes on with the item after the last one opened.
        currentIndex = permissionBeans.count { it.id in passed }
        // Shows the number of pending items. For an empty list it shows 0 and the status switches
        // to the done look.
        findViewById<TextView>(R.id.afh).setText("${permissionBeans.size}")
        adapterPermissionRepair.notifyDataSetChanged()

        if (permissionBeans.size > 0) {
            updateStatusView(false)
        } else {
            updateStatusView(true)
        }
    }

    @SuppressLint("WrongConstant")
    fun updateStatusView(fixed: Boolean) {
        if (fixed) {
            statusIcon!!.visibility = View.VISIBLE
            warningText!!.visibility = View.INVISIBLE
            headerCard?.setBackground(
                    resources.getDrawable(
                            R.drawable.bg_repair_done
                    )
            )
            cardLayout!!.setBackground(
                    resources.getDrawable(
                            R.drawable.bg_repair_done
                    )
            )
            statusText!!.setText("非常棒，权限都已经开启成功了!")
            descriptionText!!.visibility = View.INVISIBLE
            hintText!!.visibility = View.INVISIBLE
        } else {
            headerCard?.setBackground(
                    resources.getDrawable(
                            R.drawable.bg_repair_needed
                    )
            )
            cardLayout!!.setBackground(
                    resources.getDrawable(
                            R.drawable.bg_repair_needed
                    )
            )
            statusIcon!!.visibility = View.INVISIBLE
            warningText!!.visibility = View.VISIBLE
            statusText!!.setText("需开启相应权限，才能修复")
            descriptionText!!.visibility = View.VISIBLE
            hintText!!.visibility = View.VISIBLE
        }
    }

    /**
     * Supplies the layout resource for this screen to BaseActivity.
     */
    override fun getLayoutId(): Int = R.layout.activity_mobile_permission_repair

}
