/* Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: an ad
 * service, not rebuilt. Loads answer at once on the main thread with a plain placeholder ad, as the SDK calls back. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    String codeId;
    int adCount = 1;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        /**
         * Ignored here, with orientation, image size and mediation slot; the SDK requests ads with
         * them.
         */
        public Builder setUserID(String userId) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) { return this; }
        public AdSlot build() { return slot; }
    }
}
