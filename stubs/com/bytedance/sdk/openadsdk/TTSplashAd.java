/* Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: an ad
 * service, not rebuilt. Loads answer at once on the main thread with a plain placeholder ad, as the SDK calls back. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A placeholder splash ad: its view ("广告" and a "跳过" button) reports show once it is attached,
 * skip when the button is tapped, and time-over 3 s later.
 */
public class TTSplashAd {
    public static final long SHOW_MS = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private AdInteractionListener listener;
    private View splashView;
    private boolean ended;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) { this.listener = listener; }
    /**
     * Both listeners are dropped, so click-eye and card callbacks never fire here, whereas the SDK
     * calls them back.
     */
    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {}
    public void setSplashCardListener(ISplashCardListener listener) {}
    public int[] getSplashClickEyeSizeToDp() { return new int[] {120, 200}; }
    public void splashClickEyeAnimationFinish() {}

    public View getSplashView() {
        if (splashView != null || context == null) return splashView;
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(255, 243, 224));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.rgb(66, 66, 66));
        label.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(v, 0); });
        frame.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.rgb(66, 66, 66));
        skip.setPadding(24, 8, 24, 8);
        skip.setOnClickListener(v -> end(true));
        frame.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, 0);
                main.postDelayed(() -> end(false), SHOW_MS);
            }
            @Override public void onViewDetachedFromWindow(View v) {}
        });
        splashView = frame;
        return frame;
    }

    private void end(boolean skipped) {
        if (ended || listener == null) return;
        ended = true;
        if (skipped) listener.onAdSkip(); else listener.onAdTimeOver();
    }
}
