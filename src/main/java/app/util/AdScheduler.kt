/*
 * Holds one shared flag: pauseTimer sets it, and this object never clears it.
 */
package app.util

/** The in-app ad timer: paused while the splash is in front. */
object AdScheduler {
    var paused = false

    fun pauseTimer() {
        paused = true
    }
}
