/* Stand-in for a type of the ad SDK's test tools, which no registry here serves and which nothing in the app
 * runs: only what the feed listeners of ad/mediation/feed name. */
package ad.mediation.feed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public final class AdLogger {
    private AdLogger() {}

    public static void log(String event, String slotId, MediationAdEcpmInfo ecpm, AdError error) {
        Log.i("AdLogger", event + " " + slotId + (ecpm == null ? "" : " ecpm=" + ecpm.getEcpm()) + (error == null ? "" : " error=" + error.code));
    }
}
