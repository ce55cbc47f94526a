/*
 * Relays one feed ad's video playback events to the owning FeedAdController's event sink. Each
 * method maps the SDK callback to its own event name, for example pause becomes "onVideoPause".
 * Unlike the render listener, these callbacks are not sent to CallbackLogger.
 */
package ad.mediation.feed;

import com.bytedance.mtesttools.act.AdSlotDetailActivity;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class FeedVideoListener implements TTFeedAd.VideoAdListener {
    public final FeedAdController owner;

    public FeedVideoListener(FeedAdController owner) {
        this.owner = owner;
    }
    @Override
    public void onVideoLoad(TTFeedAd ad) {

    }

    @Override
    public void onVideoError(int ecode, int extraCode) {
        AdEventSink eventSink = owner.eventSink;
        if (eventSink == null) {
            return;
        }
        // The extra code becomes the error message text, so ecode 3 with extraCode 7 gives
        // AdError(3, "7").
        AdError error = new AdError(ecode, "" + extraCode);
        ((AdSlotDetailActivity) eventSink).d("onVideoError", error);
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        AdEventSink eventSink = owner.eventSink;
        if (eventSink == null) {
            return;
        }
        ((AdSlotDetailActivity) eventSink).d("onVideoStart", null);
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        AdEventSink eventSink = owner.eventSink;
        if (eventSink == null) {
            return;
        }
        ((AdSlotDetailActivity) eventSink).d("onVideoPause", null);
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        AdEventSink eventSink = owner.eventSink;
        if (eventSink == null) {
            return;
        }
        ((AdSlotDetailActivity) eventSink).d("onVideoResume", null);
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        // The current position and duration are not passed on; each progress tick only sends the
        // event name.
        AdEventSink eventSink = owner.eventSink;
        if (eventSink == null) {
            return;
        }
        ((AdSlotDetailActivity) eventSink).d("onProgressUpdate", null);
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        AdEventSink eventSink = owner.eventSink;
        if (eventSink == null) {
            return;
        }
        ((AdSlotDetailActivity) eventSink).d("onVideoCompleted", null);
    }
}
