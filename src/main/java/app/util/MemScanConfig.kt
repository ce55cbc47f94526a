/*
 * A plain holder with no logic. ProgressListener is a single-method interface, so a Kotlin lambda
 * can implement it.
 */
package app.util

import android.content.Context
import android.os.Handler

/** What the process scan's loader reports to: the screen's context and its handler. */
class MemScanConfig(val context: Context, val handler: Handler) {
    /** Told, on the main thread, how many apps have been found so far. */
    fun interface ProgressListener {
        fun onProgress(count: Int)
    }
}
