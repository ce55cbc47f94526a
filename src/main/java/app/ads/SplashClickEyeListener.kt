/*
 * Sizes and positions the splash ad's small-window container when the SDK asks whether that mode
 * is supported, then tells the ad the animation has finished and answers false.
 */
package app.ads

import android.util.Log
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener
import com.bytedance.sdk.openadsdk.TTSplashAd

class SplashClickEyeListener(
    private val splashAd: TTSplashAd,
    private val container: FrameLayout
) : ISplashClickEyeListener {

    override fun onSplashClickEyeAnimationFinish() {
        Log.i("TTMediationSDK", "SplashActivity onSplashClickEyeAnimationFinish")
    }

    override fun onSplashClickEyeAnimationStart() {
        Log.i("TTMediationSDK", "SplashActivity onSplashClickEyeAnimationStart")
    }

    override fun isSupportSplashClickEye(isSupport: Boolean): Boolean {
        Log.i("TTMediationSDK", "SplashActivity isSupportSplashClickEye")

        //需要根据高宽设置小窗口大小
        val size = splashAd.splashClickEyeSizeToDp
        //获取插件的高宽参数
        val lp = container.layoutParams

        val density = ActivityHolder.context.resources.displayMetrics.density
        // size holds dp values, width at index 0 and height at index 1. Adding 0.5 before
        // truncating rounds to pixels, so 54 dp at density 2.75 gives 148.5 + 0.5 = 149 px.
        lp.height = (size[1] * density + 0.5f).toInt()
        lp.width = (size[0] * density + 0.5f).toInt()
        container.layoutParams = lp

        // The background is black at alpha 0x55, and the view is shifted 200 px right and down
        // from its laid-out position.
        container.setBackgroundColor(0x55000000)
        container.translationX = 200f
        container.translationY = 200f
        splashAd.splashClickEyeAnimationFinish()
        return false
    }
}
