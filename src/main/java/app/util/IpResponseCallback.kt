/*
 * Handles the reply to a public-IP request. On HTTP 200 with a body, it stores the trimmed text in
 * AppState.publicIp and posts an IPTypeEvent tagged with requestId on RxBus. Failures, other codes
 * and a null body are only logged.
 */
package app.util

import android.util.Log
import app.lifecycle.AppState
import app.event.IPTypeEvent
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class IpResponseCallback(private val requestId: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.i("Alex", "OutNetIP--okhttp失败" + e.message)

    }

    override fun onResponse(call: Call, response: Response) {
        val responseString = response.body?.string()
        Log.i("Alex", "OutNetIP--okhttp成功 responseString:$responseString")
        if (response.code == 200) {
            if (responseString != null) {
                AppState.publicIp = responseString.trim()
                RxBus.bus.onNext(
                    IPTypeEvent(
                        requestId,
                        AppState.publicIp
                    )
                )
            }
        }
    }
}
