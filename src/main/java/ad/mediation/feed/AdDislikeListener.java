/*
 * Handles the dislike dialog for a feed ad: choosing a reason empties the host's ad container,
 * removing the ad from view, while cancel and show do nothing.
 */
package ad.mediation.feed;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class AdDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final AdSlotHost parent;

    public AdDislikeListener(AdSlotHost parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        ViewGroup adContainer = parent.adContainer;
        // If no container is attached, the selection is ignored.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShow() {

    }
}
