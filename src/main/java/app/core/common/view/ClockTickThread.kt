/*
 * Drives the clock screen's once-a-second refresh from a background thread.
 */
package app.core.common.view

import com.dornetec.master.view.ClockSXSDIANActivity

/** Asks the clock screen to show the time (message 1) once a second until interrupted. */
class ClockTickThread(private val activity: ClockSXSDIANActivity) : Thread("clock-tick") {
    override fun run() {
        while (!isInterrupted) {
            activity.handler.sendEmptyMessage(1)
            try {
                sleep(1000)
            } catch (e: InterruptedException) {
                return
            }
        }
    }
}
