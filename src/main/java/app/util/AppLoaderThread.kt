/*
 * Scans the installed apps on its own thread and posts progress to the main thread. When the scan
 * is done, it hands the list and the free memory to the screen's handler as message 0. It also
 * keeps a copy of the list in AppState for other screens.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.lifecycle.AppState
import com.dornetec.master.bean.AppBean

/**
 * The process scan's loader: finds the user's apps (not system apps), telling [listener] the
 * count as it goes, keeps them in AppState.appBeans, and sends message 0 to the config's handler
 * with the available memory and the list.
 */
class AppLoaderThread(private val config: MemScanConfig, private val listener: MemScanConfig.ProgressListener) :
    Thread("app-loader") {
    override fun run() {
        // Progress goes through the main looper, so the listener can update views.
        val main = Handler(Looper.getMainLooper())
        val pm = config.context.packageManager
        val apps = ArrayList<AppBean>()
        for (info in pm.getInstalledApplications(0)) {
            // System apps and this app itself are left out.
            if (info.flags and ApplicationInfo.FLAG_SYSTEM != 0 || info.packageName == config.context.packageName) continue
            apps += AppBean(pm.getApplicationIcon(info), pm.getApplicationLabel(info).toString()).apply { packageName = info.packageName }
            // Copied into a val, so each posted callback keeps the count of its own step (1, 2, 3)
            // rather than the final size.
            val count = apps.size
            main.post { listener.onProgress(count) }
        }
        // AppState gets its own copy, separate from the list sent in the message.
        AppState.appBeans = ArrayList(apps)
        val memory = ActivityManager.MemoryInfo()
        (config.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        val message = config.handler.obtainMessage(0)
        message.data = Bundle().apply {
            // availMem is in bytes.
            putLong("user_apps_mem", memory.availMem)
            putSerializable(USER_APPS_KEY, apps)
        }
        message.sendToTarget()
    }

    companion object {
        /** The key under which the screen reads the list. */
        const val USER_APPS_KEY = "\u7528\u6237\u5e94\u7528"
    }
}
