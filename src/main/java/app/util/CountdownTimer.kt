/*
 * Counts down from startCount once per second on a Handler. Each message carries the remaining
 * count, which is passed to onTick and posted again one lower a second later, and a count of zero
 * calls onFinish instead. For example, startCount 3 gives ticks 3, 2 and 1, then onFinish about
 * three seconds after start. start clears pending messages and posts the first count at once, stop
 * only clears them, and pause and resume just flip a flag the handler reads.
 */
package app.util

import android.os.Handler
import android.os.Message

/**
 * 倒计时器
 *
 * @param startCount 开始计数
 * @constructor Create CountdownTimer
 */
abstract class CountdownTimer(private val startCount: Long) : TimerControl {

    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            var count = msg.obj as Long
            if (count == 0L) {
                onFinish()
                return
            }
            // While paused, the same count is posted again every second, so the loop keeps running
            // and resume continues from that count.
            if (!paused) {
                onTick(count)
                count--
            }
            sendMessageDelayed(obtainMessage().also { it.obj = count }, 1000)
        }
    }

    /**
     * 是否暂停
     */
    private var paused: Boolean = false

    override fun pause() {
        paused = true
    }

    override fun resume() {
        paused = false
    }

    override fun start() {
        paused = false
        handler.removeCallbacksAndMessages(null)
        handler.sendMessage(handler.obtainMessage().also { it.obj = startCount })
    }

    override fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    abstract fun onFinish()

    /**
     * On tick
     *
     * @param count 计数
     */
    abstract fun onTick(count: Long)

}
