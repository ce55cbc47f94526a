/*
 * Builds a personal-center screen that shows the app icon, version and stored ID, a menu of web
 * pages, and a set of switches whose "1"/"0" states are stored through AdStatsUtil and reported
 * through AnalyticsReporter after each change. initViews wires every view once: it restores switch
 * states, draws two node progress bars from the ad chain, and starts loading the installed
 * non-system apps in the background. The on/off choices for those apps are kept in SpHelper under
 * "timing_app_list" as a JSON array of package names, which saveTimingAppList writes both on the
 * first load and on each row toggle. Several quick taps on the icon send a whitelist request. The
 * two settings rows open vendor or system settings screens, ending at the app details screen when
 * nothing else can be started.
 */
package com.dornetec.master.view.activity

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView


import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dornetec.master.App
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.AppInfo
import com.dornetec.master.bean.PersonalCenterBean
import com.dornetec.master.bean.StartRet
import com.dornetec.master.widget.NodeProgressBar
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import app.util.ToastUtil
import app.adapter.PersonalCenterAdapter
import app.adapter.InstalledAppAdapter
import app.ui.recycler.OnItemClickListener
import app.api.ApiClient
import app.util.WhiteListObserver
import app.util.ImageTransforms
import app.util.SpHelper
import app.util.AdStatsUtil
import app.util.AppInfoSorter
import app.util.AnalyticsReporter

import app.util.PermissionUtils

/**
 * Activity for the personal center; it is also the OnItemClickListener passed to
 * PersonalCenterAdapter, so menu row taps arrive in onItemClick.
 */
@SuppressLint("NonConstantResourceId")
class PersonalCenterSXSDIANActivity : BaseActivity(), OnItemClickListener<PersonalCenterBean> {

    /**
     * Icon taps counted in the current window; set back to zero by tapWindowTimer or when the
     * whitelist request is sent.
     */
    private var clickCount = 0
    /**
     * Tracks whether the installed-app list is shown; toggleAppList changes it together with the
     * arrow image and the list's visibility.
     */
    private var appListExpanded = false
    /**
     * Menu rows; onItemClick tells them apart by the string resource id in name, so a new row
     * needs its own branch there or it opens the feedback page.
     */
    private val menuItems = mutableListOf(
        PersonalCenterBean(R.mipmap.ic_menu_agreement, R.string.user_agreement),
        PersonalCenterBean(R.mipmap.ic_menu_privacy, R.string.privacy_policy)
    )

    // Resets the icon tap counter when no further taps arrive within the window
    private val tapWindowTimer = object : CountDownTimer(3000L, 1000L) {
        // The 1 s ticks do nothing; only the end of the 3 s span matters.
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            clickCount = 0
            Log.i("countDownTimerstat", 0.toString())
        }
    }

    override fun getLayoutId() = R.layout.activity_personal_center

    private fun finishOnClick(view: View) { finish() }

    /**
     * Bound only when an ID is stored (see initViews); copies the same value shown in the label to
     * the system clipboard.
     */
    private fun copyDjId(view: View) {
        val clipboard = App.getApp().getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = AdStatsUtil.getDjid()
        ToastUtil.show("复制成功")
    }

    /**
     * The clicked view is the same button found by id, so this flips its state and stores it as
     * "1" or "0"; unlike switches three to six it records no timestamp.
     */
    private fun toggleSwitchEight(view: View) {
        view.isSelected = !findViewById<ImageButton>(R.id.ib_switcher_eight).isSelected
        AdStatsUtil.setSwitchEight(if (view.isSelected) "1" else "0")
        AnalyticsReporter.report()
    }

    /**
     * The list itself starts in whatever visibility the layout gives it, while this flag starts
     * false.
     */
    private fun toggleAppList(view: View) {
        if (appListExpanded) {
            appListExpanded = false
            findViewById<ImageView>(R.id.iv_setting_img_app).setImageResource(R.mipmap.ic_arrow_collapse)
            findViewById<RecyclerView>(R.id.rl_timing_app).visibility = View.GONE
        } else {
            appListExpanded = true
            findViewById<ImageView>(R.id.iv_setting_img_app).setImageResource(R.mipmap.ic_arrow_expand)
            findViewById<RecyclerView>(R.id.rl_timing_app).visibility = View.VISIBLE
        }
    }

    // More than five quick taps on the icon request the whitelist mode
    private fun onAppIconClick(view: View) {
        clickCount++
        Log.i("countDownTimerstat", clickCount.toString())
        // Only the first tap of a window starts the timer, so all six taps must fall within 3 s of
        // that first tap; the sixth makes clickCount 6 and passes the check below.
        if (clickCount == 1) tapWindowTimer.start()
        if (clickCount > 5) {
            ToastUtil.show("正在切换白名单模式！")
            // Reset before the request so the next burst starts counting from zero.
            clickCount = 0
            val gson = Gson()
            // Uses the cached start response when one is stored and a built-in default otherwise,
            // so a request can still be built before any start response was saved.
            val json = SpHelper.getInstance().getString("start_response_data") ?: ""
            val startRet: StartRet = if (!TextUtils.isEmpty(json)) {
                gson.fromJson(json, StartRet::class.java)
            } else {
                gson.fromJson("{\"id\":1,\"upgrade\":\"1.0.0\",\"app_id\":\"YOUR_APP_ID\",\"pkg_name\":\"com.shengxinshengdian.com\",\"app_name\":\"省心省电\",\"ad_switch\":0,\"ad_delay\":0,\"ad_chain\":\"[{\\\"adType\\\":2,\\\"interval\\\":10,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":30,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":100,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":120,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":180,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":180,\\\"number\\\":999}]\",\"click_trigger\":0,\"close_rate\":100,\"check_flag\":0,\"force_upgrade\":null,\"download_link\":null}",
                    StartRet::class.java)
            }
            // Without an app id nothing is sent, although the toast has already been shown.
            if (startRet.appId != null) {
                val params = hashMapOf("appId" to startRet.appId.toString())
                params["djId"] = AdStatsUtil.getDjid()
                val observable = ApiClient.appApi?.whiteList(params)
                // The call runs on the io scheduler and its result reaches WhiteListObserver on
                // the main thread; retry(0) means a failure is not retried.
                observable!!
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(0L)
                    .subscribe(WhiteListObserver())
            }
        }
    }

    /**
     * Picks a vendor settings screen by Build.BRAND, matched exactly and case-sensitively against
     * four values. Each branch catches a failed start and falls back to another screen and then to
     * openAppSettings, and any other brand goes straight to openAppSettings.
     */
    private fun openAutoStartSettings(view: View) {

        when (Build.BRAND) {
            "Huawei" -> {
                val sdkVersion = Build.VERSION.SDK_INT
                try {
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).component =
                        if (sdkVersion >= Build.VERSION_CODES.P) {
                            ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
                        } else if (sdkVersion >= Build.VERSION_CODES.O) {
                            ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity")
                        } else if (sdkVersion >= Build.VERSION_CODES.M) {
                            ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
                        } else {
                            ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity")
                        }
                    startActivity(intent)
                } catch (e: Exception) {
                    openAppSettings(this)
                }
                // Each handled brand returns here so the fallback at the end does not open a
                // second screen.
                return
            }

            "xiaomi" -> {
                val autoStartIntent = Intent()
                try {
                    autoStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).component =
                        ComponentName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity"
                        )
                    // Started through the application context, so it depends on the NEW_TASK flag
                    // set above.
                    applicationContext.startActivity(autoStartIntent)
                } catch (ex: Exception) {
                    Intent("android.settings.SETTINGS")
                    openAppSettings(this)
                }
                return
            }

            "Meizu" -> {
                val autoStartIntent = Intent()
                try {
                    autoStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).component =
                        ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity")
                    startActivity(autoStartIntent)
                } catch (ex: Exception) {
                    // The second attempt reuses the intent, so the NEW_TASK flag set on the first
                    // try still applies.
                    try {
                        autoStartIntent.component =
                            ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity")
                        startActivity(autoStartIntent)
                    } catch (ex: Exception) {
                        openAppSettings(this)
                    }
                }
                return
            }

            "samsung" -> {
                val autoStartIntent = Intent()
                try {
                    autoStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).component =
                        ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity")
                    startActivity(autoStartIntent)
                } catch (ex: Exception) {
                    try {
                        autoStartIntent.component = ComponentName(
                            "com.samsung.android.sm_cn",
                            "com.samsung.android.sm.ui.ram.AutoRunActivity"
                        )
                        startActivity(autoStartIntent)
                    } catch (ex: Exception) {
                        openAppSettings(this)
                    }
                }
                return
            }
        }
        openAppSettings(this)
    }

    /**
     * Goes straight to the app details screen without trying any vendor screen.
     */
    private fun onItemTwoClick(view: View) {
        openAppSettings(this)
    }

    /**
     * Switches three to six share this pattern: turning one off records the current time only
     * while the stored timestamp is still 0, so the first switch-off among them fixes the time.
     * Example: switch four off at T1, then switch five off at T2, leaves T1 stored.
     */
    private fun toggleSwitchThree(view: View) {
        view.isSelected = !findViewById<ImageButton>(R.id.ib_switcher_three).isSelected
        AdStatsUtil.setSwitchThree(if (view.isSelected) "1" else "0")
        if (!view.isSelected && AdStatsUtil.getTimeStamp() == 0L) {
            AdStatsUtil.setTimeStamp(System.currentTimeMillis())
        }
        AnalyticsReporter.report()
    }

    private fun toggleSwitchFour(view: View) {
        view.isSelected = !findViewById<ImageButton>(R.id.ib_switcher_four).isSelected
        AdStatsUtil.setSwitchFour(if (view.isSelected) "1" else "0")
        if (!view.isSelected && AdStatsUtil.getTimeStamp() == 0L) {
            AdStatsUtil.setTimeStamp(System.currentTimeMillis())
        }
        AnalyticsReporter.report()
    }

    private fun toggleSwitchFive(view: View) {
        view.isSelected = !findViewById<ImageButton>(R.id.ib_switcher_five).isSelected
        AdStatsUtil.setSwitchFive(if (view.isSelected) "1" else "0")
        if (!view.isSelected && AdStatsUtil.getTimeStamp() == 0L) {
            AdStatsUtil.setTimeStamp(System.currentTimeMillis())
        }
        AnalyticsReporter.report()
    }

    private fun toggleSwitchSix(view: View) {
        view.isSelected = !findViewById<ImageButton>(R.id.ib_switcher_six).isSelected
        AdStatsUtil.setSwitchSix(if (view.isSelected) "1" else "0")
        if (!view.isSelected && AdStatsUtil.getTimeStamp() == 0L) {
            AdStatsUtil.setTimeStamp(System.currentTimeMillis())
        }
        AnalyticsReporter.report()
    }

    private fun toggleSwitchSeven(view: View) {
        view.isSelected = !findViewById<ImageButton>(R.id.ib_switcher_seven).isSelected
        AdStatsUtil.setSwitchSeven(if (view.isSelected) "1" else "0")
        AnalyticsReporter.report()
    }

    /**
     * Flips the tapped row's button, writes the new state into the adapter's own AppInfo item,
     * then saves the selection, so the stored list matches the adapter data; notifyDataSetChanged
     * then rebinds rows from that data.
     */
    private fun onAppItemToggle(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val btnSwitch = adapter.getViewByPosition(position, R.id.ib_switcher_app)
        val newState = !btnSwitch!!.isSelected
        btnSwitch.isSelected = newState

        // saveTimingAppList takes an ArrayList, hence the cast; the item is changed in place in
        // the adapter's list.
        val updatedItems = adapter.data as ArrayList<AppInfo>
        updatedItems[position].isOpen = newState

        saveTimingAppList(updatedItems)
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens WebViewSXSDIANActivity with the page address under key_url and the title under
     * key_title; any name other than the two menu strings leads to the feedback page.
     */
    override fun onItemClick(position: Int, data: PersonalCenterBean) {
        when (data.name) {
            R.string.privacy_policy -> {
                val title = getString(R.string.privacy_policy)
                val bundle = Bundle()
                bundle.putString("key_url", "https://app.example/protocol/mould/privacy/d804b7e6-28fd-463d-a68f-db6cc3e58a11.html")
                bundle.putString("key_title", title)
                PermissionUtils.startActivity(this, WebViewSXSDIANActivity::class.java, false, bundle)
            }

            R.string.user_agreement -> {
                val title = getString(R.string.user_agreement)
                val bundle = Bundle()
                bundle.putString("key_url", "https://app.example/protocol/mould/agreement/002ec065-3980-4cc0-b3cf-a7b0efbba03e.html")
                bundle.putString("key_title", title)
                PermissionUtils.startActivity(this, WebViewSXSDIANActivity::class.java, false, bundle)
            }

            else -> {
                val title = "问题反馈"
                val bundle = Bundle()
                bundle.putString("key_url", "https://support.qq.com/product/YOUR_PRODUCT_ID")
                bundle.putString("key_title", title)
                PermissionUtils.startActivity(this, WebViewSXSDIANActivity::class.java, false, bundle)
            }
        }
    }

    /**
     * Carries the same API N requirement as setupTimingAdapter, which it calls.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener { finishOnClick(it) }
        findViewById<TextView>(R.id.toolbar_close_title).text = "个人中心"
        findViewById<TextView>(R.id.toolbar_close_title).setTextColor(ContextCompat.getColor(this, R.color.title_text))

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        val adapter = PersonalCenterAdapter(this, R.layout.item_personal_center, menuItems)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemClickListener(this)
        findViewById<TextView>(R.id.tv_version_name).text = "v" + PermissionUtils.getVersionName(this)

        // Creates the shared ImageTransforms instance on first use, checking again under a class
        // lock so concurrent callers end up with one instance.
        if (ImageTransforms.instance == null) {
            synchronized(ImageTransforms::class.java) {
                if (ImageTransforms.instance == null) {
                    ImageTransforms.instance = ImageTransforms()
                }
            }
        }
        val imageTransformer = ImageTransforms.instance
        val iconView = findViewById<ImageView>(R.id.iv_app_icon)
        // The icon is drawn with 20f rounded corners through Picasso; the null callback means the
        // load result is not observed.
        val roundCornerTransform = imageTransformer!!.RoundCornerTransform(20.0f)
        Picasso.get().load(R.mipmap.app_icon)
            .transform(roundCornerTransform)
            .into(iconView, null)

        // With no stored ID the label keeps its layout state and gets no click handler.
        if (!TextUtils.isEmpty(AdStatsUtil.getDjid())) {
            findViewById<TextView>(R.id.tv_app_channel).text = "ID:" + AdStatsUtil.getDjid()
            findViewById<TextView>(R.id.tv_app_channel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_app_channel).setOnClickListener { copyDjId(it) }
        }

        findViewById<ImageView>(R.id.iv_app_icon).setOnClickListener { onAppIconClick(it) }
        findViewById<LinearLayout>(R.id.ll_item_one).setOnClickListener { openAutoStartSettings(it) }
        findViewById<LinearLayout>(R.id.ll_item_two).setOnClickListener { onItemTwoClick(it) }
        // Each switch starts selected only when its stored value is exactly "1"; any other value,
        // or none, shows it off.
        findViewById<ImageButton>(R.id.ib_switcher_three).isSelected = AdStatsUtil.getSwitchThree() == "1"
        findViewById<ImageButton>(R.id.ib_switcher_three).setOnClickListener { toggleSwitchThree(it) }

        findViewById<ImageButton>(R.id.ib_switcher_four).isSelected = AdStatsUtil.getSwitchFour() == "1"
        findViewById<ImageButton>(R.id.ib_switcher_four).setOnClickListener { toggleSwitchFour(it) }

        findViewById<ImageButton>(R.id.ib_switcher_five).isSelected = AdStatsUtil.getSwitchFive() == "1"
        findViewById<ImageButton>(R.id.ib_switcher_five).setOnClickListener { toggleSwitchFive(it) }

        findViewById<ImageButton>(R.id.ib_switcher_six).isSelected = AdStatsUtil.getSwitchSix() == "1"
        findViewById<ImageButton>(R.id.ib_switcher_six).setOnClickListener { toggleSwitchSix(it) }

        findViewById<ImageButton>(R.id.ib_switcher_seven).isSelected = AdStatsUtil.getSwitchSeven() == "1"
        findViewById<ImageButton>(R.id.ib_switcher_seven).setOnClickListener { toggleSwitchSeven(it) }

        findViewById<ImageButton>(R.id.ib_switcher_eight).isSelected = AdStatsUtil.getSwitchEight() == "1"
        findViewById<ImageButton>(R.id.ib_switcher_eight).setOnClickListener { toggleSwitchEight(it) }

        // Nodes for ad type "2", placed at the accumulated interval of all ads
        val nodeList1 = ArrayList<NodeProgressBar.Node>()
        val adChain1 = AnalyticsReporter.getAdItems()
        if (adChain1 != null) {
            // prev sums, in chain order, the intervals of every ad whose type contains "1" or "2",
            // and each type-"2" node is titled with the sum including its own interval. Example:
            // chain (2,10), (1,30), (2,120) gives nodes titled "10" and "160".
            var prev = 0
            adChain1.forEach { ad ->
                if (ad?.adType?.contains("2") == true) {
                    val node = NodeProgressBar.Node().apply {
                        type = 2
                        status = 0
                        prev += ad?.interval!!.toInt()
                        title = "" + prev
                        subtitle = ""
                    }
                    nodeList1.add(node)
                } else if (ad?.adType?.contains("1") == true) {
                    prev += ad?.interval!!.toInt()
                }
            }
        }
        // An empty list hides the bar, but the empty list is still passed to it.
        if (nodeList1.size <= 0) {
            findViewById<NodeProgressBar>(R.id.node_progress_bar1).visibility = View.GONE
        }
        findViewById<NodeProgressBar>(R.id.node_progress_bar1).setNodeList(nodeList1)

        // Nodes for ad type "1", placed at the accumulated interval of all ads
        val nodeList2 = ArrayList<NodeProgressBar.Node>()
        // Same walk with the roles swapped; for the chain (2,10), (1,30), (2,120) this bar gets
        // one node titled "40". Both bars give their nodes type 2.
        val adChain2 = AnalyticsReporter.getAdItems()
        if (adChain2 != null) {
            var prev = 0
            adChain2.forEach { ad ->
                if (ad?.adType?.contains("1") == true) {
                    val node = NodeProgressBar.Node().apply {
                        type = 2
                        status = 0
                        prev += ad?.interval!!.toInt()
                        title = "" + prev
                        subtitle = ""
                    }
                    nodeList2.add(node)
                } else if (ad?.adType?.contains("2") == true) {
                    prev += ad?.interval!!.toInt()
                }
            }
        }
        if (nodeList2.size <= 0) {
            findViewById<NodeProgressBar>(R.id.node_progress_bar2).visibility = View.GONE
        }
        findViewById<NodeProgressBar>(R.id.node_progress_bar2).setNodeList(nodeList2)

        // Only errors thrown while setting up the list reach this catch; errors inside the
        // coroutine it launches are not delivered here.
        try {
            setupTimingAdapter()
        } catch (e: Exception) {
            findViewById<RelativeLayout>(R.id.rl_show_rv).visibility = View.GONE
        }

        findViewById<RelativeLayout>(R.id.rl_show_rv).setOnClickListener { toggleAppList(it) }
    }

    /**
     * Cancelling stops a pending onFinish from running after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        tapWindowTimer.cancel()
    }

    /**
     * Stores only the package names of items that are switched on. Example: a (on), b (off), c
     * (on) stores ["a","c"]; with none on it stores "[]", which is not empty, so later loads treat
     * it as a saved choice and no longer switch map apps on by default.
     */
    fun saveTimingAppList(arrayList: ArrayList<AppInfo>) {
        val selectedApps = arrayListOf<String>()
        val allApps = arrayListOf<String>()

        arrayList.forEach { app ->
            if (app.isOpen) selectedApps.add(app.package_name)
            allApps.add(app.package_name)
        }
        val json = Gson().toJson(selectedApps)
        SpHelper.getInstance().putString("timing_app_list", json)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun setupTimingAdapter() {
        findViewById<RecyclerView>(R.id.rl_timing_app).layoutManager =
            LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }

        val adapter = InstalledAppAdapter(R.layout.list_item_timing_app)
        findViewById<RecyclerView>(R.id.rl_timing_app).adapter = adapter

        adapter.addChildClickViewIds(R.id.ib_switcher_app)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onAppItemToggle(adapter, view, position)
        }

        CoroutineScope(Dispatchers.Default).launch {
            // Loads the installed non-system apps and marks the ones chosen for timing
            val appList: List<AppInfo> = async {
                val ctx: Context = this@PersonalCenterSXSDIANActivity
                val appsList = ArrayList<AppInfo>()
                val packageManager = ctx.packageManager
                // Flags 0 asks for basic package info; each entry's applicationInfo supplies the
                // icon, label and flags used below.
                val packages = packageManager.getInstalledPackages(0)
                val savedApps = SpHelper.getInstance().getString("timing_app_list")

                for (pkg in packages) {
                    val appInfo = AppInfo()
                    appInfo.setIcon(pkg.applicationInfo.loadIcon(packageManager))
                    appInfo.setLabel(packageManager.getApplicationLabel(pkg.applicationInfo).toString())
                    appInfo.setPackage_name(pkg.applicationInfo.packageName)
                    appInfo.setIsmMap(pkg.packageName.contains("map"))
                    // With no saved list, packages whose name contains "map" start on; otherwise
                    // every item starts off and only saved names are switched on below.
                    appInfo.isOpen = TextUtils.isEmpty(savedApps) && pkg.packageName.contains("map")
                    // System apps are skipped after their AppInfo is built, so they never enter
                    // the list.
                    if ((pkg.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue
                    }
                    appsList.add(appInfo)
                }

                if (!TextUtils.isEmpty(savedApps)) {
                    val type = object : TypeToken<List<String?>?>() {}.type
                    // The saved JSON is read back as package names; a saved name that is no longer
                    // installed simply matches nothing.
                    val savedPackages: List<String?> = Gson().fromJson(savedApps, type)
                    for (app in appsList) {
                        if (savedPackages.contains(app.package_name)) app.isOpen = true
                    }
                }

                // The ordering is applied to appsList before it is saved or shown.
                AppInfoSorter.sortMappedFirst(appsList)

                // Only when nothing is saved yet: storing the defaults turns them into the saved
                // selection, so the map-based default applies once.
                if (TextUtils.isEmpty(SpHelper.getInstance().getString("timing_app_list"))) {
                    saveTimingAppList(appsList)
                }
                appsList
            }.await()
            // The adapter must be changed on the main thread, hence runOnUiThread.
            runOnUiThread { updateAdapter(adapter, appList) }
        }
    }

    private fun updateAdapter(adapter: InstalledAppAdapter, apps: List<AppInfo>) {
        adapter.setList(apps)
    }

    /**
     * Opens the system app details screen for the context's own package; NEW_TASK lets it start
     * from a non-activity context. This start has no catch of its own, so a failure here reaches
     * the caller.
     */
    fun openAppSettings(context: Context) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }
}
