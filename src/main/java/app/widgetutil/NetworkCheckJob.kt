/*
 * Reads the current network type and posts it on the app-wide Rx bus. The widget is refreshed
 * through the service only when the type is 2G, 3G, 4G, 5G or WIFI. Any exception ends the run
 * without a refresh.
 */
package app.widgetutil

import app.util.FlowFormatter
import app.util.RxBus
import com.dornetec.master.App
import com.dornetec.master.bean.NetworkTimingTaskBean
import com.dornetec.master.widgets.WidgetsService

class NetworkCheckJob(val service: WidgetsService) {


    fun run() {
        try {

            val networkType = FlowFormatter.getNetworkType(App.getApp())
            RxBus.bus.onNext(NetworkTimingTaskBean(networkType))
            networkChangeTypeHandle(networkType)

        } catch (e: Exception) {

        }


    }

    /**
     * type 网络类型（2G、WIFI等）
     */
    private fun networkChangeTypeHandle(type: String) {

        if ( "2G"== type
            || "3G"== type
            || "4G"== type
            || "5G"== type
            || "WIFI"== type
        ) {
            service.updateWidget()
        }
    }

}
