/*
 * Reacts to charge events from an Rx stream on behalf of the main fragment, and ignores any other
 * object. The value 888 starts its progress timer and 999 stops and clears a running one. Every
 * charge event then re-reads the battery status.
 */
package app.events

import android.os.Message
import android.util.Log
import app.event.ChargeElectricityEvent
import com.dornetec.master.view.fragment.MainFragment
import io.reactivex.observers.DisposableObserver

class MainChargeObserver(val fragment: MainFragment):DisposableObserver<Any>() {
    override fun onNext(t: Any) {
        if (t is ChargeElectricityEvent) {
            if (t.electricity == 888) {
                fragment.startProgressTimer()
            } else if (t.electricity == 999) {
                val timer = fragment.timer
                if (timer != null) {
                    timer.stop()
                    fragment.timer = null
                    fragment.progress = 0
                    // Resets progress and posts what 2 with arg1 0 to the fragment's handler.
                    // Nothing is posted when no timer was running.
                    val msg = Message.obtain()
                    msg.arg1 = fragment.progress
                    msg.what = 2
                    fragment.handler.sendMessage(msg)
                }
            }
            Log.i(fragment.tag, " ChargeElectricityEvent==" + t)
            fragment.readBatteryStatus()
        }
    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {

    }

}
