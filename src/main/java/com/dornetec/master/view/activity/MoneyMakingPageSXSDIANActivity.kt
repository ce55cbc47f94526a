package com.dornetec.master.view.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.core.BasePopupView
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.MoneyUiDataBean
import com.dornetec.master.bean.VideoMoneyRecordBean
import com.dornetec.master.bean.VideoTestSpeedBean
import com.dornetec.master.popup.ExitCutomPopup
import com.dornetec.master.popup.MoneyCutomPopup
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView

import app.util.PermissionUtils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Random

import app.util.ToastUtil
import com.lxj.xpopup.XPopup
import com.zhpan.bannerview.constants.IndicatorGravity
import com.zhpan.indicator.enums.IndicatorSlideMode
import com.zhpan.indicator.enums.IndicatorStyle
import app.lifecycle.AppState
import app.adapter.VideoMoneyRecordAdapter
import app.adapter.VideoRecordAdapter
import app.adapter.VideoSpeedAdapter
import app.ui.recycler.OnItemClickListener
import app.ads.RewardVideoInteractionListener
import app.ads.RewardVideoManager
import k.n.a.ui.PagerPageCallback
import app.util.AdStatsUtil
import app.util.DateFormatUtils
import app.util.SpHelper
import app.util.Timestamps

@SuppressLint("NonConstantResourceId")
class MoneyMakingPageSXSDIANActivity : BaseActivity(), OnItemClickListener<VideoTestSpeedBean> {
    var signInAdapter: VideoSpeedAdapter? = null
    var recordAdapter: VideoRecordAdapter?=null
    var hasVideoReward = false
    private var bannerPager: BannerViewPager<VideoMoneyRecordBean>? = null
    private var moneyPopup: BasePopupView? = null
    private var exitPopup: BasePopupView? = null
    override fun getLayoutId() = R.layout.activity_money_making


    private val logTag = "VideoTestSpeedActivity"

    override fun onItemClick(position: Int, data: VideoTestSpeedBean) {

    }


    @RequiresApi(Build.VERSION_CODES.N)

    override fun initViews() {
        val toolbarCloseLl= findViewById<LinearLayout>(R.id.toolbar_close_ll)
        toolbarCloseLl.setOnClickListener {
            showExitPopup()
        }
        val moneyIvGuize= findViewById<ImageView>(R.id.money_iv_guize)
        moneyIvGuize.setOnClickListener {
            PermissionUtils.startActivity(
                this,
                RulePageSXSDIANActivity::class.java,
                false,
                null
            )

        }
        bannerPager = findViewById(R.id.banner_view)
        val pager = bannerPager
        if (pager != null) {
            pager.setScrollDuration(600)

            // 绑定生命周期，让ViewPager可以感知生命周期事件自动管理轮播
            val lifecycle = lifecycle
            lifecycle.addObserver(pager)
            pager.setLifecycleRegistry(lifecycle)

            pager.setIndicatorStyle(IndicatorStyle.CIRCLE)
            pager.setIndicatorSlideMode(IndicatorSlideMode.SMOOTH)
            pager.setInterval(3000)
            pager.setIndicatorGravity(IndicatorGravity.END)
            pager.setAutoPlay(true)

            // 使用布局中的IndicatorView作为指示器
            val indicatorView = findViewById<IndicatorView>(R.id.scroll_indicator_view)

            if (indicatorView is View) {
                pager.setIndicatorView(indicatorView)
            }

            // 设置指示器颜色
            val grayColor = getColor(R.color.gray)
            val whiteColor = getColor(R.color.white)
            pager.setIndicatorSliderColor(grayColor, whiteColor)

            pager.setAdapter(VideoMoneyRecordAdapter())
            pager.registerOnPageChangeCallback(PagerPageCallback())

            // 设置BannerViewPager的点击监听事件
            pager.setOnPageClickListener { _, _ -> }
            pager.create()
        }

        val videoMoneyRecordBeans =
            ArrayList<VideoMoneyRecordBean>()
        val nameList =
            ArrayList<String>()
        nameList.add("胖子")
        nameList.add("未来的我")
        nameList.add("人才")
        nameList.add("冰海恋雨")
        nameList.add("一缕微风")
        nameList.add("无心小姐")
        nameList.add("白色季节")
        nameList.add("凉秋瑾言")
        nameList.add("小黑狗")
        nameList.add("王者")
        nameList.add("小赵之风")
        nameList.add("产品经理人")
        nameList.add("方姐姐")
        nameList.add("随风而去")
        nameList.add("小孩子很乖")
        nameList.add("紧靠")
        nameList.add("坚强")
        nameList.add("不服输")
        nameList.add("我看到你在那。。")

        val listRes = ArrayList<Int>()
        listRes.add(R.drawable.avatar_5)
        listRes.add(R.drawable.avatar_1)
        listRes.add(R.drawable.avatar_22)
        listRes.add(R.drawable.avatar_23)
        listRes.add(R.drawable.avatar_24)
        listRes.add(R.drawable.avatar_25)
        listRes.add(R.drawable.avatar_3)
        listRes.add(R.drawable.avatar_4)
        listRes.add(R.drawable.avatar_26)
        listRes.add(R.drawable.avatar_6)
        listRes.add(R.drawable.avatar_7)
        listRes.add(R.drawable.avatar_8)
        listRes.add(R.drawable.avatar_9)
        listRes.add(R.drawable.avatar_10)
        listRes.add(R.drawable.avatar_11)
        listRes.add(R.drawable.avatar_12)
        listRes.add(R.drawable.avatar_13)
        listRes.add(R.drawable.avatar_14)
        listRes.add(R.drawable.avatar_15)
        listRes.add(R.drawable.avatar_16)
        listRes.add(R.drawable.avatar_17)
        listRes.add(R.drawable.avatar_18)
        listRes.add(R.drawable.avatar_19)
        listRes.add(R.drawable.avatar_20)
        listRes.add(R.drawable.avatar_21)
        listRes.add(R.drawable.avatar_2)
        val bean = VideoMoneyRecordBean(1)
        for (i in 0..99) {
            val bean = VideoMoneyRecordBean(
                1
            )
            bean.imageId = listRes[(Random().nextInt(listRes.size))]
            bean.title = nameList[(Random().nextInt(nameList.size))] + "轻松提现了"
            bean.timeStr=(Random().nextInt(30) + 10).toString() + "分钟前"
            bean.money="100元"
            videoMoneyRecordBeans.add(bean)
        }
        if (bannerPager != null) {
            bannerPager!!.post(Runnable {
                bannerPager!!.refreshData(videoMoneyRecordBeans)
            })
        }
        val toolbarRight=  findViewById<ImageView>(R.id.money_iv_zuanqian)



        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 7)
        signInAdapter = VideoSpeedAdapter(this, R.layout.item_videospeed, signInList)
        recyclerView.adapter = signInAdapter
        signInAdapter?.setOnItemClickListener(this)


        val recyclerViewRecord = findViewById<RecyclerView>(R.id.recycler_view_record)
        recyclerViewRecord.layoutManager = LinearLayoutManager(this)
        recordAdapter = VideoRecordAdapter(this, R.layout.item_videorecord, recordList)
        recyclerViewRecord.adapter = recordAdapter


        val drawBt=  findViewById<TextView>(R.id.money_tv_draw)
        drawBt.setOnClickListener {
            // 防止一秒内重复点击
            var flag = false
            val currentTime = System.currentTimeMillis()
            if (currentTime - Timestamps.lastUpdate >= 1000) {
                flag = true
            }
            Timestamps.lastUpdate = currentTime
            Log.e("AntiRepeatClickUtils", " flag=" + flag)
            if (flag) {
                ToastUtil.show("需要满100元才能进行提现！")
            }
        }

        toolbarRight.setOnClickListener {
            // 防止一秒内重复点击
            var flag = false
            val currentTime = System.currentTimeMillis()
            if (currentTime - Timestamps.lastUpdate >= 1000) {
                flag = true
            }
            Timestamps.lastUpdate = currentTime
            Log.e("AntiRepeatClickUtils", " flag=" + flag)
            if (flag) {
                val num = AdStatsUtil.getMoneyUiMoneyCount()
                if (num < 10) {
                    if (hasVideoReward) {
                        grantVideoReward()

                    } else {
                        loadRewardVideo()
                    }
                }else{
                    findViewById<ImageView>(R.id.money_iv_zuanqian).setVisibility(View.GONE)
                    findViewById<RelativeLayout>(R.id.money_iv_nozuanqian).setVisibility(View.VISIBLE)
                }
            }
        }
        findViewById<RelativeLayout>(R.id.money_iv_nozuanqian).setOnClickListener {
             ToastUtil.show("当日机会已用完，明日再来")
        }
    }


    var signInList: MutableList<VideoTestSpeedBean> =
        ArrayList<VideoTestSpeedBean>()
    var recordList =
        ArrayList<VideoMoneyRecordBean>()


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // 处理返回键事件
            showExitPopup()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    fun loadSignInState() {
        if (SpHelper.getInstance().getLong("money_ui_first_time") > 0) {
            val current = System.currentTimeMillis()
            val lastTIme =SpHelper.getInstance().getLong("money_ui_first_time")
            // The seven sign-in days are calendar days: the page starts again on the day after the seventh.
            if (DateFormatUtils.formatDay(current) > DateFormatUtils.formatDay(lastTIme + 6L * 86400 * 1000)) {
                SpHelper.getInstance().putLong("money_ui_first_time", 0L)
                AdStatsUtil.setMoneyUiRecord("")
                AdStatsUtil.setMoneyUiMoneyCount(0L)
                AdStatsUtil.setEveryIntoMoneyDayTime(0L)
                SpHelper.getInstance().putLong("money_ui_first_lottery", 0L)
            }
        } else {
            SpHelper.getInstance().putLong("money_ui_first_time", System.currentTimeMillis())
        }

        if(SpHelper.getInstance().getLong("money_ui_first_lottery") <=0) {
            showMoneyPopup("lottery")
            SpHelper.getInstance().putLong("money_ui_first_lottery",System.currentTimeMillis())
        }

        val json = AdStatsUtil.getMoneyUiRecord()
        if (!TextUtils.isEmpty(json)) {
            val type = object : TypeToken<MoneyUiDataBean?>() {}.type
            val bean: MoneyUiDataBean = Gson().fromJson(json, type)
            val recordFirstList = bean.qiandaoRecord
            val dayFirstList = bean.qiandaoDataRecord
            var dayCount = -1
            for ((index, date) in dayFirstList.withIndex()) {
                val nowtime = System.currentTimeMillis()
                val day = DateFormatUtils.formatDay(date)
                val today = DateFormatUtils.formatDay(nowtime)
                if (day.equals(today)) {
                    dayCount =(index+1)
                }
            }

            val dayTime = SpHelper.getInstance().getLong("every_into_money_day_time")
            val nowtime = System.currentTimeMillis()
            if(dayTime>0) {
                val lastDay=DateFormatUtils.formatDay(dayTime)
                val today=DateFormatUtils.formatDay(nowtime)
                if (!lastDay.equals(today)) {
                    AdStatsUtil.setMoneyUiMoneyCount(0L)
                    AdStatsUtil.setEveryIntoMoneyDayTime(nowtime)
                    bean.currentMoneyHongbao = ArrayList<Double>()
                }
            }else{
                AdStatsUtil.setMoneyUiMoneyCount(0L)
                AdStatsUtil.setEveryIntoMoneyDayTime(nowtime)
                bean.currentMoneyHongbao = ArrayList<Double>()
            }

            if (bean.currentMoneyHongbao==null||bean.currentMoneyHongbao.size<=0) {
                bean.currentMoneyHongbao = generateRewardAmounts(dayCount)
            }
            val signBean = VideoTestSpeedBean(2)
            signInList.clear()
            for ((index, item) in dayFirstList.withIndex()) {
                val day = DateFormatUtils.formatDay(item)
                var bean = VideoTestSpeedBean(1)
                bean.imageId = R.mipmap.ic_day_unsigned
                var isIn = false
                for ((index2, item2) in recordFirstList.withIndex()) {
                    if (!isIn) {
                        val signedDay = DateFormatUtils.formatDay(item2)
                        bean.imageId = R.mipmap.ic_day_unsigned
                        when (index) {
                            0 -> bean.title = "第一天"
                            1 -> bean.title = "第二天"
                            2 -> bean.title = "第三天"
                            3 -> bean.title = "第四天"
                            4 -> bean.title = "第五天"
                            5 -> bean.title = "第六天"
                            6 -> bean.title = "第七天"
                        }
                        if (day.equals(signedDay)) {
                            bean.imageId = R.mipmap.ic_day_signed
                            bean.title = "已签"
                            isIn = true
                        }
                    }
                }
                signInList.add(bean)
            }
            signInAdapter?.setItems(signInList)
            signInAdapter?.notifyDataSetChanged()


            recordList = bean.videoMoneyRecord
            if (recordList != null && recordList.size > 0) {
                recordAdapter?.setItems(recordList)
                recordAdapter?.notifyDataSetChanged()
            }
            var accountCount = 0.0
            if (recordList == null || recordList.size <= 0) {
                val recordBean = VideoMoneyRecordBean(
                    1
                )
                recordBean.imageId = R.mipmap.app_icon
                recordBean.title = getString(R.string.app_name)
                recordBean.time = System.currentTimeMillis()
                accountCount = (66 + 1.0 / (3 + Random().nextInt(7)))
                val df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                accountCount = df.format(accountCount).toDouble()
                recordBean.money = accountCount.toString()
                recordList.add(recordBean)
                bean.videoMoneyRecord = recordList
                recordAdapter?.setItems(recordList)
                recordAdapter?.notifyDataSetChanged()
            } else {
                for (data in recordList) {
                    accountCount = accountCount + data.money.toDouble()
                }
            }
            findViewById<TextView>(R.id.money_tv_account).setText(
                DecimalFormat("##.00", DecimalFormatSymbols(Locale.US)).format(accountCount).toDouble()
                    .toString()
            )
            val mQuaterProgress = findViewById<ProgressBar>(R.id.money_progressBar)
            mQuaterProgress.setProgress(accountCount.toInt())
            findViewById<TextView>(R.id.money_tv_add_account).setText(
                "仅差" + DecimalFormat("##.00", DecimalFormatSymbols(Locale.US)).format(100 - DecimalFormat(
                    "##.00", DecimalFormatSymbols(Locale.US)
                ).format(accountCount).toDouble()).toDouble() + "即可提现！"
            )

            val count = AdStatsUtil.getMoneyUiMoneyCount()
            if (count < 10) {
                findViewById<ImageView>(R.id.money_iv_zuanqian).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.money_iv_nozuanqian).setVisibility(View.GONE)
            }else{
                findViewById<ImageView>(R.id.money_iv_zuanqian).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.money_iv_nozuanqian).setVisibility(View.VISIBLE)
            }

            AdStatsUtil.setMoneyUiRecord(Gson().toJson(bean))
        } else {
            val bean = MoneyUiDataBean(1)
            val recordFirstList: ArrayList<Long> = ArrayList()
            recordFirstList.add(System.currentTimeMillis())
            val dayFirstList: ArrayList<Long> = ArrayList()
            dayFirstList.add(System.currentTimeMillis())
            dayFirstList.add(System.currentTimeMillis() + (86400 * 1000).toLong())
            dayFirstList.add(System.currentTimeMillis() + (86400 * 1000 * 2).toLong())
            dayFirstList.add(System.currentTimeMillis() + (86400 * 1000 * 3).toLong())
            dayFirstList.add(System.currentTimeMillis() + (86400 * 1000 * 4).toLong())
            dayFirstList.add(System.currentTimeMillis() + (86400 * 1000 * 5).toLong())
            dayFirstList.add(System.currentTimeMillis() + (86400 * 1000 * 6).toLong())

            bean.qiandaoRecord = recordFirstList
            bean.qiandaoDataRecord = dayFirstList


            val signBean = VideoTestSpeedBean(1)
            signInList.clear()
            for (i in 0..6) {
                var bean = VideoTestSpeedBean(1)
                bean.imageId = R.mipmap.ic_day_unsigned
                when (i) {
                    0 -> bean.title = "第一天"
                    1 -> bean.title = "第二天"
                    2 -> bean.title = "第三天"
                    3 -> bean.title = "第四天"
                    4 -> bean.title = "第五天"
                    5 -> bean.title = "第六天"
                    6 -> bean.title = "第七天"
                }
                signInList.add(bean)
            }
            signInAdapter?.setItems(signInList)
            signInAdapter?.notifyDataSetChanged()

            val recordBean = VideoMoneyRecordBean(
                1
            )
            recordBean.imageId = R.mipmap.app_icon
            recordBean.title = getString(R.string.app_name)
            recordBean.time = System.currentTimeMillis()
            var accountCount = (66 + 1.0 / (3 + Random().nextInt(7)))
            val df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
            accountCount = df.format(accountCount).toDouble()
            recordBean.money = accountCount.toString()
            recordList.clear()
            recordList.add(recordBean)
            recordAdapter?.setItems(recordList)
            recordAdapter?.notifyDataSetChanged()

            findViewById<TextView>(R.id.money_tv_account).setText(accountCount.toString())
            val mQuaterProgress = findViewById<ProgressBar>(R.id.money_progressBar)
            mQuaterProgress.setProgress(accountCount.toInt())
            findViewById<TextView>(R.id.money_tv_add_account).setText("仅差" + (100 - accountCount) + "即可提现！")


            bean.videoMoneyRecord = recordList
            bean.currentMoneyHongbao = generateRewardAmounts(2)

            AdStatsUtil.setMoneyUiRecord(Gson().toJson(bean))
        }
    }

    // 按签到天数生成当天各次看视频的红包金额，最后一项补足当天的总额
    fun generateRewardAmounts(startDay: Int): ArrayList<Double> {

        var cp1=0.14
        val cp2=0.06
        val cp3=0.13
        val cp4=0.01
        val cp5=0.04
        val cp6=0.11
        val cp7=0.02
        val cp8=0.05

        // 创建一个存储奖励金额的列表
        val rewardAmounts = ArrayList<Double>()
        var cl = Random().nextInt(3)
        if (cl == 0) {
            when (startDay) {
                1 ->{
                    var temp = 1.00
                    var s1 = 1.11
                    s1 += temp / (4 + Random().nextInt(4))
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s2 = 2.62
                    s2 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s3 = 1.01
                    s3 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s4 = 1.82
                    s4 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s5 = 2.82
                    s5 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s6 = 1.01
                    s6 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s7 = 1.02
                    s7 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s8 = 1.52
                    s8 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s9 = 1.03
                    s9 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))

                    rewardAmounts.add((df.format(s1).toDouble()))
                    rewardAmounts.add((df.format(s2).toDouble()))
                    rewardAmounts.add((df.format(s3).toDouble()))
                    rewardAmounts.add((df.format(s4).toDouble()))
                    rewardAmounts.add((df.format(s5).toDouble()))
                    rewardAmounts.add((df.format(s6).toDouble()))
                    rewardAmounts.add((df.format(s7).toDouble()))
                    rewardAmounts.add((df.format(s8).toDouble()))
                    rewardAmounts.add((df.format(s9).toDouble()))

                    var stotal: Double

                    var sr = 0.00
                    for (k in rewardAmounts) {
                        sr += k
                    }
                    stotal = 19.85 - sr

                    rewardAmounts.add((df.format(stotal).toDouble()))

                }
                2 -> {
                    var temp = 1.00
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.41).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.31).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.12).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.21).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.23).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.22).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.11).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.14).toDouble()))
                    var sr = temp / (4 + Random().nextInt(4)) + 0.47

                    var s = df.format(sr).toDouble()
                    rewardAmounts.add(s)

                    var stotal: Double
                    sr = 0.00
                    for (k in rewardAmounts) {
                        sr += k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 4.95 - sr
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }
                3 -> {
                    var temp = 1.00
                    var s0: Double
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.06).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.05).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.01).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.01).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.02).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.02).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.02).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.03).toDouble()))
                    var s1 = temp / (7 + Random().nextInt(3)) + 0.02
                    s0 = df.format(s1).toDouble()
                    rewardAmounts.add(s0)
                    var st: Double
                    var stotal: Double

                    st = 0.00
                    for (k in rewardAmounts) {
                        st += k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 1.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }
                4 -> {
                    rewardAmounts.add(cp6)
                    rewardAmounts.add(0.03)
                    rewardAmounts.add(0.15)
                    rewardAmounts.add(0.12)
                    rewardAmounts.add(cp3)
                    rewardAmounts.add(cp4)
                    rewardAmounts.add(cp2)
                    var s1 = 1.00 / (6 + Random().nextInt(4)) + 0.04
                    var df: DecimalFormat

                    df=DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(s1).toDouble()))
                    rewardAmounts.add(0.17)
                    var st=0.00;

                    var stotal: Double
                    for (k in rewardAmounts) {
                        st += k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 0.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }

                5 -> {
                    rewardAmounts.add(cp5)
                    rewardAmounts.add(0.21)
                    rewardAmounts.add(cp7)
                    rewardAmounts.add(0.15)
                    rewardAmounts.add(cp1)
                    var s1 = 1.00 / (6 + Random().nextInt(4)) + 0.04
                    var df: DecimalFormat

                    df=DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(s1).toDouble()))
                    rewardAmounts.add(cp4)
                    rewardAmounts.add(cp5)
                    rewardAmounts.add(0.17)
                    var st=0.00;
                    var stotal: Double
                    for (k in rewardAmounts) {
                        st +=k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 0.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }
                6 -> {
                    rewardAmounts.add(0.07)
                    rewardAmounts.add(0.12)
                    rewardAmounts.add(cp8)
                    rewardAmounts.add(0.24)
                    rewardAmounts.add(cp6)
                    rewardAmounts.add(cp4)
                    var s = 1.00 / (6 + Random().nextInt(4)) + 0.03
                    var df: DecimalFormat

                    df=DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(s).toDouble()))
                    rewardAmounts.add(cp3)
                    rewardAmounts.add(cp2)
                    var st = 0.00;
                    var stotal: Double
                    for (k in rewardAmounts) {
                        st += k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 0.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }

                7 -> {

                    rewardAmounts.add(cp5)
                    rewardAmounts.add(0.15)
                    var  s = 1.00 / (6 + Random().nextInt(4)) + 0.03
                    var df: DecimalFormat
                     df=DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(s).toDouble()))
                    rewardAmounts.add(cp2)
                    rewardAmounts.add(cp3)
                    rewardAmounts.add(cp6)
                    rewardAmounts.add(cp3)
                    rewardAmounts.add(cp7)
                    rewardAmounts.add(0.08)
                    var stotal: Double
                    var st=0.00;
                    for (k in rewardAmounts) {
                        st +=k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 0.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }
            }
        } else {
            when (startDay) {
                1 -> {
                    var temp = 1.00
                    var s1 = 2.11
                    s1 += temp / (4 + Random().nextInt(4))
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s2 = 1.62
                    s2 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s3 = 1.31
                    s3 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s4 = 1.52
                    s4 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s5 = 2.32
                    s5 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s6 = 1.51
                    s6 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s7 = 1.42
                    s7 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s8 = 1.12
                    s8 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s9 = 1.33
                    s9 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    var s10 = 2.15
                    s10 += temp / (4 + Random().nextInt(4))
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(s1).toDouble()))
                    rewardAmounts.add((df.format(s2).toDouble()))
                    rewardAmounts.add((df.format(s3).toDouble()))
                    rewardAmounts.add((df.format(s4).toDouble()))
                    rewardAmounts.add((df.format(s5).toDouble()))
                    rewardAmounts.add((df.format(s6).toDouble()))
                    rewardAmounts.add((df.format(s7).toDouble()))
                    rewardAmounts.add((df.format(s8).toDouble()))
                    rewardAmounts.add((df.format(s9).toDouble()))
                    rewardAmounts.add((df.format(s10).toDouble()))
                    var stotal: Double

                    var sr = 0.00
                    for (k in rewardAmounts) {
                        sr += k
                    }
                    stotal = 19.98 - sr

                    rewardAmounts.add((df.format(stotal).toDouble()))

                }
                2 -> {
                    var temp = 1.00
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.11).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.31).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.42).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.21).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.13).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.12).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.11).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.34).toDouble()))
                    rewardAmounts.add((df.format(temp / (4 + Random().nextInt(4)) + 0.27).toDouble()))
                    var sr = temp / (4 + Random().nextInt(4)) + 0.36

                    var s = df.format(sr).toDouble()
                    rewardAmounts.add(s)

                    var stotal: Double
                    sr = 0.00
                    for (k in rewardAmounts) {
                        sr += k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 4.97 - sr
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }
                3 -> {
                    var temp = 1.00
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.06).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.05).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.01).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.01).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.02).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.02).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.02).toDouble()))
                    rewardAmounts.add((df.format(temp / (7 + Random().nextInt(3)) + 0.03).toDouble()))
                    var s1 = temp / (7 + Random().nextInt(3)) + 0.02
                    var s3 = df.format(s1).toDouble()

                    rewardAmounts.add(s3)
                    var st = 0.00
                    var stotal: Double

                    for (k in rewardAmounts) {
                        st += k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 1.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))

                }
                4 -> {

                    rewardAmounts.add(cp6)
                    rewardAmounts.add(cp3)
                    rewardAmounts.add(cp8)
                    rewardAmounts.add(0.10)
                    rewardAmounts.add(0.10)
                    rewardAmounts.add(cp8)
                    rewardAmounts.add(0.16)
                    rewardAmounts.add(cp5)
                    var s1 = 1.00 / (6 + Random().nextInt(4)) + 0.04
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(s1).toDouble()))
                    var st=0.00;
                    var stotal: Double
                    for (k in rewardAmounts) {
                        st +=k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 0.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }
                5 -> {
                    rewardAmounts.add(0.07)
                    rewardAmounts.add(0.18)
                    rewardAmounts.add(cp8)
                    rewardAmounts.add(cp1)
                    rewardAmounts.add(cp8)
                    rewardAmounts.add(0.08)
                    rewardAmounts.add(cp3)
                    rewardAmounts.add(0.07)
                    var s1 = 1.00 / (6 + Random().nextInt(4)) + 0.04
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(s1).toDouble()))
                    var st=0.00
                    var stotal: Double

                    for (k in rewardAmounts) {
                        st +=k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 0.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }
                6 -> {
                    rewardAmounts.add(cp5)
                    rewardAmounts.add(0.15)
                    rewardAmounts.add(cp8)
                    rewardAmounts.add(cp1)
                    rewardAmounts.add(0.17)
                    rewardAmounts.add(cp8)
                    rewardAmounts.add(cp6)
                    rewardAmounts.add(cp2)
                    var s1 = 1.00 / (6 + Random().nextInt(4)) + 0.03
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(s1).toDouble()))
                    var st=0.00;
                    var stotal: Double
                    for (k in rewardAmounts) {
                        st +=k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 0.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }
                7 -> {

                    rewardAmounts.add(cp1)
                    rewardAmounts.add(cp8)
                    rewardAmounts.add(cp4)
                    rewardAmounts.add(0.18)
                    rewardAmounts.add(cp1)
                    rewardAmounts.add(0.08)
                    rewardAmounts.add(0.50)
                    rewardAmounts.add(cp6)
                    var s1 = 1.00 / (6 + Random().nextInt(4)) + 0.03
                    var df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    rewardAmounts.add((df.format(s1).toDouble()))
                    var stotal: Double
                    var st=0.00
                    for (k in rewardAmounts) {
                        st +=k
                    }
                    df = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
                    stotal = 0.95 - st
                    rewardAmounts.add((df.format(stotal).toDouble()))
                }
            }

        }
        var rewardPerDay = "0".toDouble()
        for (amount in rewardAmounts) {
            rewardPerDay = amount
        }

        return rewardAmounts
    }

    fun loadRewardVideo() {
        if (AppState.firstLaunch) {
            if (AppState.adEnabled) {
                ToastUtil.show("加载中,请稍后...")
                var hasReward = false
                if (RewardVideoManager.rewardVideoAd!=null&&RewardVideoManager.rewardVideoAd!!.getMediationManager() != null) {
                    hasReward = RewardVideoManager.rewardVideoAd!!.getMediationManager().isReady()
                }
                if (!hasReward) {
                    RewardVideoManager.listener = object : RewardVideoManager.RewardVideoListener {
                        override fun onLoadFailed() {
                            ToastUtil.show("加载失败")
                            Log.e(logTag, "激励视频缓存失败")
                        }

                        override fun onPlayError(adType: Int) {
                            Log.e(logTag, "激励视频显示失败    adType=$adType")
                        }

                        override fun onClosed(adType: Int) {
                            Log.e(logTag, "激励视频关闭成功    adType=$adType")
                            grantVideoReward()
                        }

                        override fun onRewardEarned() {
                        }

                        override fun onCached() {
                            Log.e(logTag, "激励视频缓存成功")
                            if (moneyPopup != null) {
                                moneyPopup!!.dismiss()
                            }
                            val activity = this@MoneyMakingPageSXSDIANActivity
                            if (AppState.firstLaunch) {
                                RewardVideoManager.rewardValue = 2
                                if (RewardVideoManager.rewardVideoAd == null) {
                                    Log.i(
                                        "TTMediationSDK",
                                        "请先加载广告或等待广告加载完毕后再调用show方法"
                                    )
                                }
                                val videoAd: TTRewardVideoAd? = RewardVideoManager.rewardVideoAd
                                if (videoAd != null && videoAd.getMediationManager().isReady()) {
                                    videoAd.setRewardAdInteractionListener(
                                        RewardVideoInteractionListener(videoAd)
                                    )
                                    videoAd.showRewardVideoAd(activity)
                                }
                            }
                        }
                    }
                    RewardVideoManager.activity = this
                    RewardVideoManager.loadRewardVideo()
                } else {
                    if (AppState.firstLaunch) {
                        RewardVideoManager.rewardValue = 2
                        if (RewardVideoManager.rewardVideoAd == null) {
                            Log.i(
                                "TTMediationSDK",
                                "请先加载广告或等待广告加载完毕后再调用show方法"
                            )
                        }
                        val videoAd: TTRewardVideoAd? = RewardVideoManager.rewardVideoAd
                        if (videoAd != null && videoAd.getMediationManager().isReady()) {
                            videoAd.setRewardAdInteractionListener(
                                RewardVideoInteractionListener(videoAd)
                            )
                            videoAd.showRewardVideoAd(this)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadSignInState()
    }

    fun grantVideoReward() {


        val json = AdStatsUtil.getMoneyUiRecord()
        if (!TextUtils.isEmpty(json)) {
            val type = object : TypeToken<MoneyUiDataBean?>() {}.type
            val bean: MoneyUiDataBean = Gson().fromJson(json, type)
            val recordList = bean.videoMoneyRecord
            val num = AdStatsUtil.getMoneyUiMoneyCount()
            AdStatsUtil.setMoneyUiMoneyCount(num + 1)

            val videoInfo = VideoMoneyRecordBean(
                1
            )
            videoInfo.imageId = R.mipmap.ic_video_reward
            videoInfo.title = "看视频得"
            videoInfo.time = System.currentTimeMillis()
            videoInfo.money =
                ((bean.currentMoneyHongbao[(((num + 1).toInt())-1)]).toDouble()).toString()
            recordList.add(videoInfo)


            bean.videoMoneyRecord = recordList
            AdStatsUtil.setMoneyUiRecord(Gson().toJson(bean))
            Handler().postDelayed({
                showMoneyPopup("")
            }, 600)
            loadSignInState()
        }

    }

    fun showExitPopup() {
        if (exitPopup == null || !exitPopup!!.isShow()) {
            val popup =
                ExitCutomPopup(
                    this,
                    ""
                )
            popup.listener = object : ExitCutomPopup.Listener {
                override fun onConfirm() {
                    finish()
                }

                override fun cancel() {
                }

            }
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(popup).show()
            exitPopup = popup
        }
    }

    fun showMoneyPopup(type: String) {
        if (moneyPopup == null || !moneyPopup!!.isShow()) {
            val popup =
                MoneyCutomPopup(
                    this,
                    type
                )
            popup.setListener(object : MoneyCutomPopup.Listener {
                override fun onConfirm() {
                    if (AdStatsUtil.getMoneyUiMoneyCount() < 10) loadRewardVideo()
                }

                override fun cancel() {}
            })
            XPopup.Builder(this).dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(popup).show()
            moneyPopup = popup
        }
    }
}
