/*
 * Shows a power saving result screen that runs two looping animations, picks its message from the
 * intent's type extra and closes itself after four seconds. For type 0 it also keeps a JSON map in
 * SpHelper under result_activity_time, where key 1 holds the millisecond time of the last recorded
 * visit. That time is refreshed only when it is absent, empty or more than ten minutes old. Both
 * animators are kept in fields so onDestroy can cancel them.
 */
package com.dornetec.master.view.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import app.util.SpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import java.lang.reflect.Type
import java.text.ParseException

/**
 * 一键节电结果
 */
class OneClickPowerSavingResultSXSDIANActivity : BaseActivity() {

    private var rotationAnimator: ObjectAnimator? = null
    private var scanAnimatorSet: AnimatorSet? = null

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        // Turns the ring image a full circle every 1000 ms without end; the linear interpolator
        // keeps the speed constant, so each restart from 360 to 0 shows no easing pause.
        rotationAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_result_zhuanquan),
            "rotation",
            0f,
            360f
        )
        rotationAnimator?.duration = 1000
        rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator?.repeatMode = ObjectAnimator.RESTART
        rotationAnimator?.interpolator = LinearInterpolator()
        rotationAnimator?.start()

        scanAnimatorSet = AnimatorSet()
        // Both axes share the same keyframes and the same 1600 ms duration and are played
        // together, so the scan image pulses evenly between 0.9 and 1.1 scale.
        val scaleXAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_cool_dow_scan),
            "scaleX",
            1f,
            1.05f,
            0.95f,
            1.1f,
            0.9f,
            1f
        )
        scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleXAnimator.duration = 1600
        val scaleYAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_cool_dow_scan),
            "scaleY",
            1f,
            1.05f,
            0.95f,
            1.1f,
            0.9f,
            1f
        )
        scaleYAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimator.duration = 1600
        scanAnimatorSet!!.playTogether(scaleXAnimator, scaleYAnimator)
        scanAnimatorSet?.start()

        val bundle = intent.extras
        // The activity must be started with extras or this line throws; Bundle.getInt returns 0
        // for a missing type key, so that case takes the type 0 branch.
        if (bundle!!.getInt("type") == 0) {
            findViewById<TextView>(R.id.tv_type).text = "省电效果已达最佳"
            val resultActivityTime = SpHelper.getInstance().getString("result_activity_time")
            val currentTimeMillis = System.currentTimeMillis()
            if (!TextUtils.isEmpty(resultActivityTime)) {
                val mapTypeToken: Type = object : TypeToken<Map<Int?, String?>?>() {}.type
                val fromJson: HashMap<Int, String> =
                    Gson().fromJson(resultActivityTime, mapTypeToken)
                if (fromJson.containsKey(1)) {
                    val timeStr = fromJson.getValue(1)
                    var overTenMinutes: Boolean
                    if (TextUtils.isEmpty(timeStr)) {
                        overTenMinutes = true
                    } else {
                        try {
                            val timeLong = timeStr.toLong()
                            val diff = System.currentTimeMillis() - timeLong
                            // Integer division truncates: a stamp of 1,000,000 with a current time
                            // of 1,700,000 gives 700,000 ms, then 700 s, then 11 min, which is
                            // over ten, so the stamp is refreshed; an age of 10 min 59 s truncates
                            // to 10 and keeps the old stamp.
                            val min = diff / 1000 / 60
                            overTenMinutes = min > 10
                            if (!overTenMinutes) {
                                println("小于10min----------------")
                            } else {
                                println("大于10min---------------")
                            }
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            overTenMinutes = true
                        }
                    }
                    if (overTenMinutes) {
                        fromJson[1] = currentTimeMillis.toString()
                    }
                } else {
                    // With no entry for key 1 yet, the current time is recorded, and any other
                    // keys in the map are written back unchanged.
                    fromJson[1] = currentTimeMillis.toString()
                }
                val json: String = Gson().toJson(fromJson)
                SpHelper.getInstance().putString("result_activity_time", json)
            } else {
                // When nothing is stored yet, a fresh map is started that holds only key 1.
                val hashMap = HashMap<Int, String>()
                hashMap[1] = currentTimeMillis.toString()
                val json: String = Gson().toJson(hashMap)
                SpHelper.getInstance().putString("result_activity_time", json)
            }
        } else {
            findViewById<TextView>(R.id.tv_type).text = "刚刚完成省电"
        }


        // Closes the screen 4000 ms after setup, using a Handler bound to the current thread's
        // looper.
        Handler().postDelayed({ closeActivity() }, 4000)
    }

    private fun closeActivity() {
        finish()
    }

    override fun onDestroy() {
        // Both animators repeat without end, so they are cancelled here before teardown.
        rotationAnimator?.cancel()
        scanAnimatorSet?.cancel()
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.activity_one_click_power_saving_restlt
}
