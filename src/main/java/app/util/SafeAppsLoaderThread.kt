/*
 * Runs off the main thread and touches no views. Every result goes out as a Handler message, and
 * the package list is read once at the start.
 */
package app.util

import android.content.Intent
import com.dornetec.master.bean.AppBean

/**
 * The cooling scan's loader: the launchable apps one by one to the screen's handler. First
 * message 0 with arg1 = how many the screen shows (one less than it is sent, so the last app
 * ends the scan), then message 2 with an AppBean per app and message 1 with the progress, and
 * message 3 at the end. It stops when interrupted.
 */
class SafeAppsLoaderThread(private val params: SafeAppsMessageParams) : Thread("safe-apps-loader") {
    override fun run() {
        val pm = params.activity.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // An app with several launcher activities appears once, under the first activity listed.
        val apps = pm.queryIntentActivities(launcher, 0).distinctBy { it.activityInfo.packageName }
        val handler = params.handler
        // 25 apps give 18, 10 apps give 9, and an empty list gives 0.
        handler.obtainMessage(0, minOf(MAX_SHOWN, maxOf(0, apps.size - 1)), 0).sendToTarget()
        for ((i, info) in apps.withIndex()) {
            // Interrupts are checked before each app and caught in sleep; either way the thread
            // returns without sending message 3.
            if (isInterrupted) return
            val bean = AppBean(info.loadIcon(pm), info.loadLabel(pm).toString())
            handler.obtainMessage(2, bean).sendToTarget()
            handler.obtainMessage(1, i + 1, apps.size).sendToTarget()
            try {
                sleep(STEP_MS)
            } catch (e: InterruptedException) {
                return
            }
        }
        handler.obtainMessage(3).sendToTarget()
    }

    companion object {
        const val MAX_SHOWN = 18
        const val STEP_MS = 100L
    }
}
