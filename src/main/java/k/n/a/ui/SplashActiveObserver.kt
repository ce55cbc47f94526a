/*
 * Advances the splash screen when an ActiveBean arrives on the event stream. On the first launch
 * it starts the activity's countdown; otherwise it sets progress to 50, waits one second, then
 * schedules the main navigation and sets progress to 100.
 */
package k.n.a.ui

import android.os.Handler
import android.util.Log
import com.dornetec.master.bean.ActiveBean
import com.dornetec.master.view.activity.SplashSXSDIANActivity
import app.lifecycle.AppState
import io.reactivex.observers.DisposableObserver

class SplashActiveObserver(private val activity: SplashSXSDIANActivity) : DisposableObserver<Any>() {
    override fun onNext(t: Any) {
        if (t is ActiveBean) {
            if (AppState.firstLaunch) {
                activity.startCountdown()
                // 启动倒计时
            } else {
                activity.updateProgress(50)
                Handler().postDelayed({
                    // 延迟
                    showMainAfterDelay(activity)
                }, 1000)
            }
        }
    }

    override fun onError(e: Throwable) {
        // Errors are only logged, and under RxJava's contract the stream delivers nothing further
        // after one.
        Log.i(activity.logTag, " RxBus ：发送了通知222" + e.message)

    }

    override fun onComplete() {
    }

    companion object {
        private fun showMainAfterDelay(activity: SplashSXSDIANActivity) {
            activity.scheduleMainNavigation()
            activity.updateProgress(100)
        }
    }
}
