package app.util

/**
 * Control calls for a timer: start, stop, pause and resume.
 */
interface TimerControl {

    fun start()

    fun stop()

    fun pause()

    fun resume()
}
