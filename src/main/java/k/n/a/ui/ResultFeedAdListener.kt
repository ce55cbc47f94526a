/*
 * Shows the loaded feed ad on the result screen once loading succeeds. It takes the ad held by
 * ResultFeedAdHolder, clears result_container_net and, for express ads only, attaches a
 * FeedAdRenderHandler and starts rendering; errors are ignored.
 */
package k.n.a.ui

import android.util.Log
import android.view.ViewGroup
import com.dornetec.master.R
import com.dornetec.master.view.activity.ResultSXSDIANActivity
import app.ads.ResultFeedAdHolder
import app.ads.FeedAdRenderHandler

/**
 * 结果页信息流广告监听器
 */
class ResultFeedAdListener(private val activity: ResultSXSDIANActivity) : ResultFeedAdHolder.FeedLoadCallback {
    override fun onSuccess() {
        val container: ViewGroup = activity.findViewById(R.id.result_container_net)
        val ttFeedAd = ResultFeedAdHolder.feedAd
        // With no ad held it returns before clearing, so the container keeps its current content.
        if (ttFeedAd == null) {
            Log.i("TTMediationSDK", "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        container.removeAllViews()
        Log.i("TTMediationSDK", "button text " + ttFeedAd.buttonText)
        Log.i("TTMediationSDK", "isReady = " + ttFeedAd.mediationManager.isReady)
        Log.i("TTMediationSDK", "isExpress = " + ttFeedAd.mediationManager.isExpress)
        // A non-express ad gets nothing rendered, leaving the container empty after the clear
        // above.
        if (ttFeedAd.mediationManager.isExpress) {
            ttFeedAd.setExpressRenderListener(FeedAdRenderHandler(ttFeedAd, activity, container))
            ttFeedAd.render()
        }
    }

    override fun onError() {}
}
