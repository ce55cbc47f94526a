/* Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: an ad
 * service, not rebuilt. Loads answer at once on the main thread with a plain placeholder ad, as the SDK calls back. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo ecpm;
    private boolean shown;

    public MediationBaseManager(String slotId) {
        // Network is always "pangle" and ECPM always "0", unlike the SDK, which reports the shown
        // ad's bid.
        ecpm = new MediationAdEcpmInfo("pangle", slotId, "0");
    }

    /** An ad can be shown once. */
    public boolean isReady() { return !shown; }

    public void markShown() { shown = true; }
    public MediationAdEcpmInfo getShowEcpm() { return ecpm; }
}
