/*
 * Logs the network name, slot and eCPM of a loaded feed ad.
 */
package app.ads

import android.util.Log
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager

/** Logs which network filled a loaded feed ad. */
object MediationRegistry {
    fun register(manager: MediationNativeManager?) {
        // A null manager or missing eCPM info logs nothing.
        val info = manager?.showEcpm ?: return
        Log.i("TTMediationSDK", "feed ad loaded: sdkName=${info.sdkName} slotId=${info.slotId} ecpm=${info.ecpm}")
    }
}
