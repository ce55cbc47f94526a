package app.util

import com.dornetec.master.bean.ActiveBean

/** Receives the device ids after consent; onDelayed ends the first-run set-up. */
object DeviceIdCallbacks {
    fun onDeviceIds(ids: String) {
        if (ids.isNotEmpty()) SpHelper.getInstance().putString("device_ids", ids)
    }

    fun onOaid(oaid: String?) {
        if (!oaid.isNullOrEmpty()) SpHelper.getInstance().putString("oaid", oaid)
    }

    fun onDelayed() {
        RxBus.bus.onNext(ActiveBean())
    }
}
