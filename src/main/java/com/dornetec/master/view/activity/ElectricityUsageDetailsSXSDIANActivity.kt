/*
 * Builds a list of battery details that does not scroll. It reads the battery capacity by
 * reflection, derives an mAh figure from it and AppState.retryInterval, and turns that figure into
 * five estimated-duration rows under a title row. It fills the temperature, voltage and mAh labels
 * from AppState and the derived value. When UsageHelper.status(0) returns 0, it builds per-app
 * usage rows into appUsageItems and appends the first five to usageItems; the see-more row appends
 * the rest on tap. Each later append to usageItems is followed by notifyDataSetChanged.
 */
package com.dornetec.master.view.activity

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.AppState
import app.adapter.ElectricityUsageAdapter
import app.util.DateFormatUtils
import app.util.UsageHelper
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.ElectricityUsageDetailsBean.ElectricityUsageTitle
import com.dornetec.master.bean.ElectricityUsageDetailsBean.ElectricityUsageApp
import com.dornetec.master.bean.PackageInfo
import recyclerview.entity.ListItem

class ElectricityUsageDetailsSXSDIANActivity : BaseActivity() {
    /**
     * Views already found by getCachedView, keyed by resource id, so repeated lookups skip
     * findViewById.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_electricity_usage_details
    }

    private val tag = "ProcessActivity"
    private var adapter: ElectricityUsageAdapter? = null
    /**
     * Rows handed to the adapter: the availability section first, then any app rows appended
     * afterwards.
     */
    private val usageItems: MutableList<ListItem> = mutableListOf()
    /**
     * Every app row, with used apps before unused ones; only indices 0 to 4 enter usageItems at
     * first, and the rest enter on see-more.
     */
    private val appUsageItems: MutableList<ListItem> = mutableListOf()

    /**
     * Filled once from UsageHelper.usedPackages(); also used to decide which AppState.appBeans
     * entries count as unused.
     */
    private var usedPackageInfos: ArrayList<PackageInfo> = arrayListOf()

    /**
     * Set in initViews to capacity / 100 × AppState.retryInterval; it stays 0 if the reflective
     * read fails.
     */
    private var batteryMah = 0

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * API 24 is required because java.util.stream anyMatch is used when filtering out apps that
     * were already used.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onResult)
        getCachedView<TextView>(R.id.toolbar_close_title).text = "用电详情"
        getCachedView<TextView>(R.id.toolbar_close_title).setTextColor(ContextCompat.getColor(this, R.color.black))

        getCachedView<ImageView>(R.id.toolbar_close_iv).setOnClickListener { onBackClick(it) }

        //这里使用反射来获取手机的电池容量
        val packageName = "com.android.internal.os.PowerProfile"
        var batteryCapacity = 0.0
        // Constructs PowerProfile with this context, invokes getBatteryCapacity and casts the
        // result to Double. Any exception, including a failed cast, is caught and leaves
        // batteryCapacity at 0.0.
        try {
            val profileClass = Class.forName(packageName)
            val constructor = profileClass.getConstructor(Context::class.java)
            val profile = constructor.newInstance(this)
            val method = Class.forName(packageName).getMethod("getBatteryCapacity")
            val invoke = method.invoke(profile)
            batteryCapacity = invoke as Double
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val batterySurplusMah = batteryCapacity / 100
        // Example: capacity 4000.0 gives 40.0, and with AppState.retryInterval 50 that gives 2000;
        // toInt truncates toward zero.
        batteryMah = (batterySurplusMah * AppState.retryInterval).toInt()
        usageItems.add(ElectricityUsageTitle("可用时间"))
        // Each row multiplies batteryMah by its own fixed factor and truncates to Int before
        // formatDuration, so with batteryMah 2000 this row passes 599 (599.8 truncated).
        usageItems.add(ElectricityUsageApp("待机", DateFormatUtils.formatDuration((batteryMah * 0.2999).toInt()).toString(), ContextCompat.getDrawable(this, R.mipmap.batery3)))
        usageItems.add(ElectricityUsageApp("电话", DateFormatUtils.formatDuration((batteryMah * 0.2305).toInt()).toString(), ContextCompat.getDrawable(this, R.mipmap.batery5)))
        usageItems.add(ElectricityUsageApp("听音乐", DateFormatUtils.formatDuration((batteryMah * 0.2398).toInt()).toString(), ContextCompat.getDrawable(this, R.mipmap.batery4)))
        usageItems.add(ElectricityUsageApp("看电影", DateFormatUtils.formatDuration((batteryMah * 0.1817).toInt()).toString(), ContextCompat.getDrawable(this, R.mipmap.batery7)))
        usageItems.add(ElectricityUsageApp("玩游戏", DateFormatUtils.formatDuration((batteryMah * 0.0907).toInt()).toString(), ContextCompat.getDrawable(this, R.mipmap.batery6)))
        // 适配器已存在时替换其数据
        adapter?.let {
            // Replaces the data only when the adapter holds a different list object. It resets
            // lastPosition to -1, refreshes, and calls resetCallback if one is set.
            if (usageItems !== it.items) {
                it.items = usageItems
                it.lastPosition = -1
                it.notifyDataSetChanged()
                it.resetCallback?.onReset()
            }
        }
        adapter = ElectricityUsageAdapter(usageItems)
        // canScrollVertically returns false, so this RecyclerView never scrolls vertically itself.
        getCachedView<RecyclerView>(R.id.my_rv).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        getCachedView<RecyclerView>(R.id.my_rv).adapter = adapter
        getCachedView<TextView>(R.id.tv_battery_temperature).text = "${AppState.scanCount}℃"
        // AppState.scanLimit is divided by 10.0, so 3850 is shown as 385.0V.
        getCachedView<TextView>(R.id.tv_battery_volt).text = "${AppState.scanLimit / 10.0}V"
        getCachedView<TextView>(R.id.tv_battery_electricity).text = "${batteryMah}mAh"
        // Creates the shared UsageHelper lazily with this activity as its context, only if none
        // exists yet.
        if (UsageHelper.instance == null) {
            UsageHelper.instance = UsageHelper(this)
        }
        val utils = UsageHelper.instance!!
        // The whole app-usage section, including showing see-more, depends on status(0) returning
        // 0.
        if (utils.status(0) == 0) {
            usageItems.add(ElectricityUsageTitle("当天应用使用时长"))
            usedPackageInfos.addAll(utils.usedPackages())
            for (item in usedPackageInfos) {
                Log.i(tag, "名字：" + item.getmAppName() + "---包名：" + item.getmPackageName() + "---时间：" + item.getmUsedTime() + "---appInfosList:" + AppState.appBeans.size)
                // 将使用时长格式化为时分秒
                val usedSeconds = item.getmUsedTime().toInt() / 1000
                val hours = usedSeconds / 3600
                val minutes = usedSeconds % 3600 / 60
                val seconds = usedSeconds % 60
                val hourText = hours.toString()
                // Minutes are zero-padded only when hours are present, so 1 h 2 min reads as 02
                // but 0 h 2 min stays 2.
                val minuteText = if (minutes < 10 && hours > 0) "0$minutes" else minutes.toString()
                val secondText = seconds.toString()
                // The units shown depend on the values: 42 s shows only seconds, 125 s shows
                // minutes and seconds, and 3725 s shows all three parts.
                val usedTimeText = "使用时长：" + when {
                    hourText == "0" && minuteText == "0" -> "${secondText}秒"
                    hourText == "0" -> "${minuteText}分钟${secondText}秒"
                    else -> "${hourText}小时${minuteText}分钟${secondText}秒"
                }
                appUsageItems.add(ElectricityUsageApp(item.getmAppName(), usedTimeText, item.getmAppIcon()))
            }
            for (packageInfo in AppState.appBeans) {
                // An app counts as used when any used package has the same package name. Unused
                // apps are appended with empty time text after all used ones.
                if (!usedPackageInfos.stream().anyMatch{it.getmPackageName() == packageInfo.packageName}) {
                    appUsageItems.add(ElectricityUsageApp(packageInfo.name,"", packageInfo.icon))
                }
            }
            // Takes the first min(size, 5) rows; the see-more handler starts at index 5.
            for (i in 0 until if(appUsageItems.size<=5) appUsageItems.size else 5) {
                val item = appUsageItems[i]
                usageItems.add(item)
            }
            adapter?.notifyDataSetChanged()
            getCachedView<RelativeLayout>(R.id.rl_see_more).visibility = View.VISIBLE
        }
        // The listener is set in both cases. If the status branch did not run, appUsageItems is
        // empty and a tap appends nothing.
        getCachedView<RelativeLayout>(R.id.rl_see_more).setOnClickListener { onSeeMoreClick(it) }
    }

    private fun onSeeMoreClick(it: View) {
        getCachedView<RelativeLayout>(R.id.rl_see_more).visibility=View.GONE
        // Appends the rows from index 5 onward that initViews left out. Hiding the row first means
        // it can no longer be tapped, so they are not added twice.
        for (i in 5 until appUsageItems.size) {
            val item = appUsageItems[i]
            usageItems.add(item)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Callback for the contract registered in initViews; it performs no action.
     */
    private fun onResult(item: ActivityResult) {

    }

    /**
     * Returns the cached view or looks it up by id. A missing id is not cached, and the null
     * result is cast to T.
     */
    private fun <T : View?> getCachedView(id: Int): T {
        var view = viewCache[id]
        if (null == view) {
            view = findViewById<T>(id)
            if (null != view) {
                viewCache[id] = view
            }
        }

        return view as T
    }

}
