/*
 * Sets AppState.appForeground from a count of started activities kept on the App instance. The
 * app.initialized guard means the flag turns true only when the count first leaves zero and turns
 * false only when it returns to zero. Every callback other than started and stopped only logs.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.dornetec.master.App

/**
 * Tracks foreground and background through app.startedActivities, the number of started activities. Every
 * callback logs at error level under app.tag.
 */
class AppLifecycleCallbacks(
    private val app: App
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        Log.e(app.tag, "onActivityCreated: ")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.e(app.tag, "onActivityStarted: ")
        // With activities A then B: starting A makes the count 1 and marks the app foreground,
        // starting B makes it 2 with no change, stopping A leaves 1, and stopping B reaches 0 and
        // marks it background.
        if (++app.startedActivities == 1 && !app.initialized) {
            Log.e(app.tag, "进入前台------------- startRet")
            AppState.appForeground = true
            app.initialized = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Log.e(app.tag, "onActivityResumed: ")
    }

    override fun onActivityPaused(activity: Activity) {
        Log.e(app.tag, "onActivityPaused: ")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.e(app.tag, "onActivityStopped: ")
        if (--app.startedActivities == 0) {
            // This nested check changes no state; it logs only when the SDK is ready and auto
            // start is enabled.
            if (AppState.sdkReady) {
                if (AppState.autoStartEnabled) {
                    Log.e(app.tag, "切入后台------------- startRet")
                }
            }
        }
        if(app.startedActivities == 0 && app.initialized) {
            Log.e(app.tag, "切入后台------------- startRet")
            AppState.appForeground = false
            app.initialized = false
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
        Log.e(app.tag, "onActivitySaveInstanceState:")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.e(app.tag, "onActivityDestroyed: ")
    }
}
