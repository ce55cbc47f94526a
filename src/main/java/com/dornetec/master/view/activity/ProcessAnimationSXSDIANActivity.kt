/*
 * Animates a clean-up of apps chosen earlier. On initViews it subscribes to RxBus and keeps every
 * AppBean marked isCheck from any list posted there. It then runs a one-second-per-app countdown
 * that changes the icon in an ImageSwitcher while a translate animation moves it upward. Each tick
 * updates the page label and a running freed count. When the timer ends it opens
 * ResultSXSDIANActivity with 1 and closes. The timer length is fixed from checkedApps.size when
 * the timer is built.
 */
package com.dornetec.master.view.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import app.util.RxBus
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.AppBean
import io.reactivex.observers.DisposableObserver

class ProcessAnimationSXSDIANActivity : BaseActivity() {

    private var translateAnimation: Animation? = null
    private var timer: CountDownTimer? = null
    /**
     * Starts at 1, is shown in tv_freed_num and rises by one per tick.
     */
    private var freedCount = 1
    private val viewCache = mutableMapOf<Int, View>()
    override fun getLayoutId(): Int = R.layout.sxsdian_activity_process_animation
    private var appSubscription: DisposableObserver<Any>? = null
    private val tag = "ProcessAnimationDealActivity"

    /**
     * Filled by the RxBus subscriber; the timer reads its size and icons.
     */
    private val checkedApps = mutableListOf<AppBean>()
    @SuppressLint("LongLogTag")
    override fun initViews() {
        Log.d(tag, "initView  开启一次！")
        appSubscription = RxBus.bus.subscribeWith(object : DisposableObserver<Any>() {
            override fun onComplete() {
            }

            override fun onNext(t: Any) {
                // Events that are not lists are ignored, and each item inside a list is cast to
                // AppBean.
                if (t is MutableList<*>) {
                    for (item in t) {
                        val bean = item as AppBean
                        if (bean.isCheck) {
                            checkedApps.add(bean)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
            }
        })
        // Moves the switcher 300 px upward over one second, repeating without end.
        translateAnimation = TranslateAnimation(0f, 0f, 0f, -300f).apply {
            duration = 1000
            fillAfter = true  //动喉块保持动画结束时的状态
            repeatCount = -1  // 定义循环次数
        };  //建立一个实例
        val imageSwitcher = findCachedView(R.id.imageSwitcher) as ImageSwitcher
        // The factory gives the switcher a plain ImageView in which each drawable is shown.
        imageSwitcher.setFactory {
            val imageView = ImageView(this@ProcessAnimationSXSDIANActivity)
            imageView
        }

        //获取上层传递过来的数据
        Log.d(tag, "userApps: " + checkedApps.size)
        //定时器
        timer = object : CountDownTimer(checkedApps.size * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.d(tag, "millisUntilFinished: " + millisUntilFinished / 1000)
                (this@ProcessAnimationSXSDIANActivity.findCachedView(R.id.imageSwitcher) as ImageSwitcher)
                    .setImageDrawable(checkedApps[(millisUntilFinished / 1000).toInt().coerceAtMost(checkedApps.size - 1)].icon)
                (this@ProcessAnimationSXSDIANActivity.findCachedView(R.id.tv_page_num) as TextView).text =
                    (1 + millisUntilFinished / 1000).toInt().toString() + "/" + checkedApps.size
                (this@ProcessAnimationSXSDIANActivity.findCachedView(R.id.tv_freed_num) as TextView).text =
                    "$freedCount"
                freedCount++
            }

            override fun onFinish() {
                Log.d(tag, "开启一次！")
                ResultSXSDIANActivity.start(this@ProcessAnimationSXSDIANActivity, 1)
                finish()
            }
        }.apply {
            start()
        }
        (findCachedView(R.id.imageSwitcher) as ImageSwitcher).animation = translateAnimation
    }

    override fun onDestroy() {
        super.onDestroy()
        (findCachedView(R.id.imageSwitcher) as ImageSwitcher).clearAnimation()
        // Cancelling stops further ticks and onFinish, so leaving early opens no result page.
        timer?.cancel()
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (appSubscription != null) {
            // Ends the RxBus subscription so later events no longer reach checkedApps.
            appSubscription?.dispose()
        }
    }

    fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val found = findViewById<View>(id)
        if (found != null) viewCache[id] = found
        return found
    }
}
