/*
 * Passes a request's permissions and code to the fragment's own requestPermissions, which throws
 * IllegalStateException when the fragment is not attached to a host.
 */
package kit.permission.core.requester

import androidx.fragment.app.Fragment
import kit.permission.core.request.PermissionRequest

/** Asks for a request's permissions on behalf of a fragment; the result comes to its onRequestPermissionsResult. */
class FragmentRequester(private val host: Fragment) {
    fun requestPermissions(request: PermissionRequest) {
        @Suppress("DEPRECATION")
        host.requestPermissions(request.perms, request.requestCode)
    }
}
