/*
 * A plain holder with no logic; thread stays null until a caller assigns it.
 */
package app.util

import android.app.Activity
import android.os.Handler

/** What the cooling scan's loader works with: the screen, its handler, and the loader thread itself. */
class SafeAppsMessageParams(val activity: Activity, val handler: Handler) {
    var thread: Thread? = null
}
