/* Stand-in for a type of the ad SDK's test tools, which no registry here serves and which nothing in the app
 * runs: only what the feed listeners of ad/mediation/feed name. */
package ad.mediation.feed;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public final class CallbackLogger {
    private CallbackLogger() {}

    public static void logCallback(String event, String slotName, MediationAdEcpmInfo ecpm, AdError error) {
        AdLogger.log(event, slotName, ecpm, error);
    }
}
