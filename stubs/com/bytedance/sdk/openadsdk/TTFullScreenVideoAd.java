/* Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: an ad
 * service, not rebuilt. Loads answer at once on the main thread with a plain placeholder ad, as the SDK calls back. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** A placeholder full-screen video: showing it plays through at once and closes. */
public class TTFullScreenVideoAd {
    private final MediationBaseManager manager;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    TTFullScreenVideoAd(String slotId) {
        manager = new MediationBaseManager(slotId);
    }

    public MediationBaseManager getMediationManager() { return manager; }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no video plays: show, complete and close fire back to back on
     * the next main-loop turn, while the SDK opens its own player activity.
     */
    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null || !manager.isReady()) return;
        manager.markShown();
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onAdClose();
        });
    }
}
