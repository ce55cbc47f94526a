/*
 * Registers one receiver for battery changes and charger plug events. Each broadcast is turned
 * into stored figures and bus events. register fills the figures immediately from the latest
 * battery state.
 */
package app.saver.core.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.event.ChargeElectricityEvent
import app.lifecycle.AppState
import app.util.RxBus

/**
 * The battery receiver of the main screen: keeps AppState's battery figures (level in
 * retryInterval and maxRetryCount, temperature in °C in scanCount, voltage in tenths of a volt in
 * scanLimit) and tells the tabs through RxBus: ChargeElectricityEvent(888) when the charger is
 * plugged in, 999 when it is pulled, the level on any other battery change.
 */
@SuppressLint("StaticFieldLeak")
object ReceiverHelper {
    /**
     * Holds the application context, set by register.
     */
    lateinit var context: Context

    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_POWER_CONNECTED -> RxBus.bus.onNext(ChargeElectricityEvent(888))
                Intent.ACTION_POWER_DISCONNECTED -> RxBus.bus.onNext(ChargeElectricityEvent(999))
                Intent.ACTION_BATTERY_CHANGED -> {
                    // Stored before the event is sent, so subscribers reading AppState see the new
                    // level.
                    store(intent)
                    RxBus.bus.onNext(ChargeElectricityEvent(AppState.retryInterval))
                }
            }
        }
    }

    private fun store(battery: Intent) {
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        // A missing scale defaults to 100, so the level is then taken as a percentage already.
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Example: level 45 of scale 50 gives 90; a scale of 0 keeps the raw level.
        AppState.retryInterval = if (scale > 0) level * 100 / scale else level
        AppState.maxRetryCount = AppState.retryInterval
        // Example: a temperature of 352 (tenths of a degree) gives 35, and a voltage of 4123 mV
        // gives 41.
        AppState.scanCount = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
        AppState.scanLimit = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 100
    }

    fun register(activity: Activity) {
        context = activity.applicationContext
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED).apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }
        // Battery-change broadcasts are sticky, so registering returns the latest one and the
        // figures are filled at once; a null result skips this.
        context.registerReceiver(receiver, filter)?.let { store(it) }
    }
}
