/*
 * Defines the shared shape of an ad loader: callers use load, which passes the request to the
 * subclass's doLoad only once MediationConfig reports a config. Subclasses then report SDK, ad
 * type, platform and eCPM details and place the ad view into a container.
 */
package ad.mediation.feed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import app.setup.config.MediationConfig;
import testtools.ad.mediation.config.AdSlotConfig;

public abstract class BaseAdLoader {
    public abstract void doLoad(Activity activity, AdSlotConfig slotConfig, int width, int height, AdEventSink eventSink);

    public void load(Activity activity, AdSlotConfig slotConfig, int width, int height, AdEventSink eventSink) {
        // Without a config nothing loads and the sink receives no event; only a debug log is
        // written, and nothing shown here retries.
        if(MediationConfig.hasConfig()) {
            doLoad(activity, slotConfig, width, height, eventSink);
        } else {
            Log.d("TMe", "当前配置不存在，稍后加载");
        }
    }

    public boolean isAvailable() {
        return true;
    }

    public abstract String getSdkName();

    public abstract String getAdType();

    public abstract String getPlatformName();

    public abstract MediationAdEcpmInfo getEcpmInfo();

    public abstract void addAdView(Activity activity, ViewGroup container);

    public Bundle getExtras() {
        return null;
    }
}
