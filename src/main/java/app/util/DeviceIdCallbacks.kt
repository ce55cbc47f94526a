/*
 * Persists the device ids and OAID through SpHelper and skips empty values, so a stored value is
 * never replaced by nothing. In the refresh callback it copies is_show_ad into
 * AppState.firstLaunch and posts an ActiveBean on RxBus.
 */
package app.util

import app.lifecycle.AppState
import com.dornetec.master.bean.ActiveBean

/** Receives the device ids after consent; onDelayed ends the first-run set-up. */
object DeviceIdCallbacks {
    fun onDeviceIds(ids: String) {
        if (ids.isNotEmpty()) SpHelper.getInstance().putString("device_ids", ids)
    }

    fun onOaid(oaid: String?) {
        if (!oaid.isNullOrEmpty()) SpHelper.getInstance().putString("oaid", oaid)
    }

    /** Fetches the config, takes its ad switch for this run, then lets the splash go on (after a failure too). */
    fun onDelayed() {
        Controller.refresher.refresh {
            AppState.firstLaunch = SpHelper.getInstance().getBoolean("is_show_ad", false)
            RxBus.bus.onNext(ActiveBean())
        }
    }
}
