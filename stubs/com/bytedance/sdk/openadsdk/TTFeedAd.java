/* Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: an ad
 * service, not rebuilt. Loads answer at once on the main thread with a plain placeholder ad, as the SDK calls back. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.Collections;
import java.util.Map;

/** A placeholder feed ad: render() builds its view ("广告", with a "×" that reports a dislike). */
public class TTFeedAd {
    private final MediationNativeManager manager;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View adView;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay(TTFeedAd ad);
        void onVideoAdPaused(TTFeedAd ad);
        void onVideoAdContinuePlay(TTFeedAd ad);
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete(TTFeedAd ad);
    }

    private final Context context;

    TTFeedAd(String slotId, Context context) {
        manager = new MediationNativeManager(slotId);
        this.context = context;
    }

    public MediationNativeManager getMediationManager() { return manager; }
    public Map<String, Object> getMediaExtraInfo() { return Collections.emptyMap(); }
    /**
     * A fixed label here; the SDK returns the call-to-action text of the ad it loaded.
     */
    public String getButtonText() { return "查看详情"; }
    public View getAdView() { return adView; }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /**
     * The activity is ignored here; the SDK shows its dislike dialog in that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** Builds the ad's view with the context that loaded it, then reports show. */
    public void render() {
        if (renderListener == null) return;
        if (context == null) {
            renderListener.onRenderFail(null, "no context", 1);
            return;
        }
        Context activity = context;
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(Color.rgb(255, 243, 224));
        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.rgb(66, 66, 66));
        label.setPadding(24, 48, 24, 48);
        label.setOnClickListener(v -> renderListener.onAdClick());
        frame.addView(label);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.rgb(66, 66, 66));
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣", false);
        });
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        adView = frame;
        renderListener.onRenderSuccess(frame, -1, -2, true);
        renderListener.onAdShow();
    }
}
