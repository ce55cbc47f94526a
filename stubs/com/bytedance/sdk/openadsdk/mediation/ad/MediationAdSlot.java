/* Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: an ad
 * service, not rebuilt. Loads answer at once on the main thread with a plain placeholder ad, as the SDK calls back. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        /**
         * Every setter ignores its argument and build() gives an empty slot, whereas the SDK's
         * builder keeps these options for the load.
         */
        public Builder setExtraObject(String key, Object value) { return this; }
        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setUseSurfaceView(boolean use) { return this; }
        public Builder setBidNotify(boolean notify) { return this; }
        public Builder setScenarioId(String id) { return this; }
        public Builder setSplashShakeButton(boolean shake) { return this; }
        public Builder setSplashPreLoad(boolean preload) { return this; }
        public Builder setRewardName(String name) { return this; }
        public Builder setRewardAmount(int amount) { return this; }
        public Builder setAllowShowCloseBtn(boolean allow) { return this; }
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
