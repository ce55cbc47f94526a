/* Stand-in for a type of the ad SDK's test tools, which no registry here serves and which nothing in the app
 * runs: only what the feed listeners of ad/mediation/feed name. */
package ad.mediation.feed;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;

public class AdSlotHost {
    public ViewGroup adContainer;
    public AdEventSink host;
    public String slotId;
    public TTFeedAd feedAd;

    public static class AdViewHolder {
        public ViewGroup container;
    }
}
