/*
 * Reacts to events from an RxJava stream: for each ChargeElectricityEvent it reads a set of
 * properties from the system BatteryManager, logs them under the activity's log tag and writes a
 * charging or not-charging label into the activity's tv_status_info view. Every other event type
 * is ignored, and the battery is queried fresh on each event rather than cached.
 */
package k.n.a.ui

import android.content.Context.BATTERY_SERVICE
import android.os.BatteryManager
import android.util.Log
import android.widget.TextView
import com.dornetec.master.R
import com.dornetec.master.view.activity.ResultSXSDIANActivity
import app.event.ChargeElectricityEvent
import io.reactivex.observers.DisposableObserver

/**
 * Holds the result activity for the whole subscription, since it serves both as the Context for
 * getSystemService and as the owner of the status view.
 */
class BatteryStatusObserver(private val activity: ResultSXSDIANActivity) : DisposableObserver<Any>() {
    override fun onNext(t: Any) {
        if (t is ChargeElectricityEvent) {
            val batteryManager =
                activity.getSystemService(BATTERY_SERVICE) as BatteryManager
            val capacity =
                batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val chargeCounter =
                batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
            val energyCounter =
                batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER)
            val currentNow =
                batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
            val currentAverage =
                batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)
            val status =
                batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            val healthT =
                batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
            Log.d(activity.logTag, "剩余电量百分比 batteryCapacity: $capacity")
            Log.d(activity.logTag, "当前剩余容量(mAH) batteryChargeCounter: $chargeCounter")
            Log.d(activity.logTag, "当前剩余能量(nWH) batteryEnergyCounter: " + energyCounter)
            Log.d(activity.logTag, "瞬时电流(mA)  batteryCurrentNow: $currentNow")
            Log.d(activity.logTag, "平均电流(mA)  batteryCurrentAverage: $currentAverage")
            Log.d(activity.logTag, "status: $status")
            Log.d(activity.logTag, "healthT: $healthT")
            // Any status outside the four handled cases, such as unknown, leaves the view's
            // current text unchanged.
            when (status) {
                // FULL shows the same text as CHARGING, and NOT_CHARGING the same as DISCHARGING,
                // so the view only ever shows two labels.
                BatteryManager.BATTERY_STATUS_CHARGING -> activity.findViewById<TextView>(R.id.tv_status_info)
                    .setText("充电中")
                BatteryManager.BATTERY_STATUS_DISCHARGING -> activity.findViewById<TextView>(R.id.tv_status_info)
                    .setText("未充电")
                BatteryManager.BATTERY_STATUS_FULL -> activity.findViewById<TextView>(R.id.tv_status_info)
                    .setText("充电中")
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> activity.findViewById<TextView>(R.id.tv_status_info)
                    .setText("未充电")
            }
        }
    }

    /**
     * Left empty, so stream errors are dropped silently; under RxJava's contract no further events
     * reach this observer after an error.
     */
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
