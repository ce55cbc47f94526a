/*
 * start does nothing while a timer is running. A TimerTask can be scheduled only once, so calling
 * start after stop throws IllegalStateException.
 */
package app.util

import java.util.Timer
import java.util.TimerTask

/** Runs [task] every [periodMs] on its own timer thread, first at once, until [stop]. */
class TimerHelper(private val periodMs: Long, private val task: TimerTask) {
    private var timer: Timer? = null

    fun start() {
        if (timer != null) return
        timer = Timer().also { it.scheduleAtFixedRate(task, 0, periodMs) }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
