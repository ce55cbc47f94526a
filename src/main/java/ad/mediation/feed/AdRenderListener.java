/*
 * Receives render and interaction events for one draw-feed ad. It logs each event with the slot id
 * and the ECPM shown, then passes the event name to the host screen. When rendering succeeds, it
 * moves the ad's view into the holder's container. When rendering fails, it writes the error code
 * and message to the error log and passes them to the host wrapped in an AdError.
 */
package ad.mediation.feed;

import android.util.Log;
import android.view.View;

import com.bytedance.mtesttools.act.AdSlotDetailActivity;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class AdRenderListener implements MediationExpressRenderListener {
    public final AdSlotHost parent;
    public final AdSlotHost.AdViewHolder adViewHolder;
    public final TTDrawFeedAd ttDrawFeedAd;

    public AdRenderListener(AdSlotHost parent, AdSlotHost.AdViewHolder adViewHolder, TTDrawFeedAd ttDrawFeedAd) {
        this.parent = parent;
        this.adViewHolder = adViewHolder;
        this.ttDrawFeedAd = ttDrawFeedAd;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean flag) {
        AdLogger.log("onRenderSuccess", parent.slotId, parent.feedAd.getMediationManager().getShowEcpm(), null);
        // The event is logged before this check, so it is still recorded after the host is gone;
        // only the host notification is skipped.
        if (parent.host == null) return;
        ((AdSlotDetailActivity) parent.host).d("onRenderSuccess", null);
        if (adViewHolder.container != null) {
            View adView = ttDrawFeedAd.getAdView();
            // Only a view with no parent is attached, because adding a view that is already in a
            // group throws, and a repeated render callback would hit that.
            if (adView != null && adView.getParent() == null) {
                adViewHolder.container.removeAllViews();
                adViewHolder.container.addView(adView);
            }
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e("c", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("c", String.format("回调方法名称 methodName =  %1$s", "onRenderFail"));
        Log.e("c", String.format("error_code = %1$s error_message = %2$s", code, msg));
        Log.e("c", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
        if (parent.host == null) return;
        AdError adError = new AdError(code, msg);
        ((AdSlotDetailActivity) parent.host).d("onRenderFail", adError);
    }

    @Override
    public void onAdShow() {
        AdLogger.log("onAdShow", parent.slotId, parent.feedAd.getMediationManager().getShowEcpm(), null);
        if (parent.host == null) return;
        ((AdSlotDetailActivity) parent.host).d("onAdShow", null);
    }

    @Override
    public void onAdClick() {
        AdLogger.log("onAdClick", parent.slotId, parent.feedAd.getMediationManager().getShowEcpm(), null);
        if (parent.host == null) return;
        ((AdSlotDetailActivity) parent.host).d("onAdClick", null);
    }
}
