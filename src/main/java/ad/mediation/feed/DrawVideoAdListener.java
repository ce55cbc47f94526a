/*
 * Accepts draw video retry-click and click events and does nothing with them; the constructor does
 * not keep its host.
 */
package ad.mediation.feed;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public class DrawVideoAdListener implements TTDrawFeedAd.DrawVideoListener {


    public DrawVideoAdListener(AdSlotHost adSlotHost) {

    }


    @Override
    public void onClickRetry() {

    }

    @Override
    public void onClick() {

    }
}
