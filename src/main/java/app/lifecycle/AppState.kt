/*
 * Holds process-wide flags and values in a singleton that other classes read and write directly,
 * without locking. AppLifecycleCallbacks writes appForeground and CountdownTimerTask reads it.
 * isAd is computed on each read from firstLaunch and adEnabled.
 */
package app.lifecycle

import app.main.core.util.StringArrays
import com.dornetec.master.bean.AppBean

object AppState {
    var sdkReady = false
    var autoStartEnabled = true
    var notificationShown = false
    var vipUser = false
    var adEnabled = false
    /**
     * Reading this before something assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var BAIDU_APP_ID: String
    var versionName = ""
    var firstLaunch = false
    var junkSize = "0"
    var wifiOptimized = false
    var videoOptimized = false
    var localIp = "0.0.0.0"
    var publicIp = "0.0.0.0"
    /**
     * Volatile because lifecycle callbacks write it on the main thread while CountdownTimerTask
     * reads it on a Timer thread; without it that thread might not see the latest value.
     */
    @Volatile var appForeground = false
    var screenOn = false
    var maxRetryCount = 2
    var retryInterval = 0
    var scanCount = 0
    var scanLimit = 0
    var appBeans: ArrayList<AppBean> = ArrayList()
    var lastTipTitle: String = ""
    var lastTipContent: String = ""
    var adDelay = 0
    var channelName = ""
    var checkFlag = "0"
    var deviceAbnormal = false
    var eventHandled = false
    var firstLaunchShown = false
    var rewardEnabled = false
    var stoppedAfterEvent = false
    var userAgent = ""
    /** Ads are shown: the ad switch is on for this run. */
    val isAd: Boolean
        get() = firstLaunch && adEnabled

    // Builds the tip lists; the results are not kept
    init {
        StringArrays.fromArray(
            arrayOf(
                "当前网络已优化到最佳状态~",
                "切换网络节点中，可提升网速",
                "升级网络引擎模块中，可优化网络卡顿"
            )
        )
        StringArrays.fromArray(
            arrayOf(
                "清理后台运行程序中，加速手机运行",
                "清理残留垃圾文件中，释放手机空间",
                "当前网络已优化到最佳状态"
            )
        )
    }

    /**
     * Pairs each permission the app handles with its Android permission string, held in
     * permissionName.
     */
    enum class PermissionType(val permissionName: String, message: String) {
        WRITE_EXTERNAL(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "你已拒绝存储权限，请在设置或安全中心里开启"
        ),
        READ_EXTERNAL(
            "android.permission.READ_EXTERNAL_STORAGE",
            "你已拒绝存储权限，请在设置或安全中心里开启"
        ),
        READ_PHONE(
            "android.permission.READ_PHONE_STATE",
            "你已拒绝获取手机设备信息权限，请在设置或安全中心里开启"
        ),
        LOCATION(
            "android.permission.ACCESS_COARSE_LOCATION",
            "你已拒绝定位权限，请在设置或安全中心里开启"
        ),
        FINE_LOCATION(
            "android.permission.ACCESS_FINE_LOCATION",
            "你已拒绝定位权限，请在设置或安全中心里开启"
        ),
        CAMERA("android.permission.CAMERA", "你已拒绝拍照权限，请在设置或安全中心里开启")
    }
}
