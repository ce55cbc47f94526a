/*
 * Forwards a request's permissions and code to ActivityCompat; the class and the method are open
 * so that subclasses can override requestPermissions.
 */
package kit.permission.core.requester

import android.app.Activity
import androidx.core.app.ActivityCompat
import kit.permission.core.request.PermissionRequest

/** Asks the system for a request's permissions on behalf of an activity; the result comes to its onRequestPermissionsResult. */
open class ActivityRequester(private val host: Activity) {
    open fun requestPermissions(request: PermissionRequest) {
        ActivityCompat.requestPermissions(host, request.perms, request.requestCode)
    }
}
