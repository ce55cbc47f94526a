/*
 * Receives the render and interaction callbacks of one express-rendered feed ad and relays them to
 * the owning FeedAdController's event sink. Click, show and render-success are also logged through
 * CallbackLogger, together with the show eCPM read from the owner's ad. A successful render
 * additionally moves the ad's view into the slot's container.
 */
package ad.mediation.feed;

import android.util.Log;
import android.view.View;

import com.bytedance.mtesttools.act.AdSlotDetailActivity;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class FeedRenderListener implements MediationExpressRenderListener {
  public final FeedAdController owner;
  public final TTFeedAd feedAd;
  public final FeedAdController.FeedAdSlotInfo slot;

  public FeedRenderListener(
      FeedAdController owner, FeedAdController.FeedAdSlotInfo slot, TTFeedAd feedAd) {
    this.owner = owner;
    this.slot = slot;
    this.feedAd = feedAd;
  }

  @Override
  public void onAdClick() {
    // The eCPM comes from owner.ad rather than from feedAd, so owner.ad must already be set when
    // the SDK fires this callback.
    CallbackLogger.logCallback("onAdClick", owner.slotName, owner.ad.getMediationManager().getShowEcpm(), null);
    AdEventSink eventSink = owner.eventSink;
    // Every callback reads the owner's sink at call time, so a sink set or cleared later takes
    // effect on the next event.
    if (eventSink == null) {
      return;
    }
    ((AdSlotDetailActivity) eventSink).d("onAdClick", null);
  }

  @Override
  public void onAdShow() {
    CallbackLogger.logCallback("onAdShow", owner.slotName, owner.ad.getMediationManager().getShowEcpm(), null);
    AdEventSink eventSink = owner.eventSink;
    if (eventSink == null) {
      return;
    }
    ((AdSlotDetailActivity) eventSink).d("onAdShow", null);
  }

  @Override
  public void onRenderFail(View view, String msg, int code) {
    // Render failures go to the error log instead of CallbackLogger, and no eCPM is read here.
    Log.e("c", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
    Log.e("c", String.format("回调方法名称 methodName =  %1$s", "onRenderFail"));
    Log.e("c", String.format("error_code = %1$s error_message = %2$s", code, msg));
    Log.e("c", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
    AdEventSink eventSink = owner.eventSink;
    if (eventSink == null) {
      return;
    }
    // The SDK's code and message are wrapped unchanged, for example code 101 with message
    // "timeout" becomes AdError(101, "timeout").
    AdError error = new AdError(code, msg);
    ((AdSlotDetailActivity) eventSink).d("onRenderFail", error);
  }

  @Override
  public void onRenderSuccess(View view, float width, float height, boolean flag) {
    CallbackLogger.logCallback("onRenderSuccess", owner.slotName, owner.ad.getMediationManager().getShowEcpm(), null);
    AdEventSink eventSink = owner.eventSink;
    if (eventSink == null) {
      // This early return also skips the view attach below, so with no sink the rendered view is
      // never placed in the container.
      return;
    }
    ((AdSlotDetailActivity) eventSink).d("onRenderSuccess", null);
    // Attach the rendered view to the slot's container unless it already has a parent
    if (slot.container != null) {
      View adView = feedAd.getAdView();
      // Android's addView throws if the view already has a parent, so the view is added only when
      // it is unattached.
      if (adView != null && adView.getParent() == null) {
        // Clearing the container first leaves this ad as its only child.
        slot.container.removeAllViews();
        slot.container.addView(adView);
      }
    }
  }
}
