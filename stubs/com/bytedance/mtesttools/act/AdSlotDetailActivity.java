/* Stand-in for a type of the ad SDK's test tools, which no registry here serves and which nothing in the app
 * runs: only what the feed listeners of ad/mediation/feed name. */
package com.bytedance.mtesttools.act;

import android.app.Activity;
import android.util.Log;

import ad.mediation.feed.AdError;
import ad.mediation.feed.AdEventSink;

/** The test tools' slot screen: records each event that the listeners pass it. */
public class AdSlotDetailActivity extends Activity implements AdEventSink {
    public void d(String event, AdError error) {
        Log.i("AdSlotDetail", event + (error == null ? "" : " " + error.code + " " + error.message));
    }
}
