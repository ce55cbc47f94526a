/*
 * Reacts to charge events from an Rx stream on behalf of a battery fragment, and ignores any other
 * object. The value 888 starts the fragment's charge timer and 999 stops and clears a running one.
 * Every charge event then refreshes the fragment's battery info.
 */
package app.events

import android.os.Message
import android.util.Log
import app.event.ChargeElectricityEvent
import com.dornetec.master.view.fragment.BatteryFragment
import io.reactivex.observers.DisposableObserver

class ChargeBatteryObserver(val fragment: BatteryFragment): DisposableObserver<Any>() {
    override fun onNext(t: Any) {
        if (t is ChargeElectricityEvent) {
            if (t.electricity == 888) {
                fragment.startChargeTimer()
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
            Log.i(fragment.TAG, " ChargeElectricityEvent==" + t)
            fragment.updateBatteryInfo()
        }
    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {

    }
}
