/*
 * Describes a runtime-permission request that is built step by step through Builder, whose setters
 * return the builder for chaining.
 */
package kit.permission.core.request

import android.content.Context

/** One runtime-permission request: its code, the permissions and the rationale to show. */
class PermissionRequest private constructor(val perms: Array<String>, val requestCode: Int, val rationale: String) {
    class Builder(private val context: Context?) {
        private var perms: Array<String> = emptyArray()
        private var requestCode = 0
        private var rationale = ""

        fun requestCode(code: Int) = apply { requestCode = code }

        /**
         * The spread copies the caller's array, so later changes to that array don't reach the
         * request.
         */
        fun perms(perms: Array<out String>) = apply { this.perms = arrayOf(*perms) }

        fun rationale(rationale: String) = apply { this.rationale = rationale }

        fun build() = PermissionRequest(perms, requestCode, rationale)
    }
}
