/* Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: an ad
 * service, not rebuilt. Loads answer at once on the main thread with a plain placeholder ad, as the SDK calls back. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo ecpm;

    public MediationBaseManager(String slotId) {
        ecpm = new MediationAdEcpmInfo("pangle", slotId, "0");
    }

    public boolean isReady() { return true; }
    public MediationAdEcpmInfo getShowEcpm() { return ecpm; }
}
