/*
 * Checks runtime permissions and routes their results. A request is either answered at once when
 * everything is already held, or handed to a requester chosen by host type. Both paths end in
 * onRequestPermissionsResult, which splits grants from denials and reports them to any receiver
 * implementing PermissionCallbacks. When all were granted, it also runs, by reflection, receiver
 * methods annotated with RunAfterGranted whose value matches the request code.
 */
package kit.permission.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.annotation.Size
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.lang.reflect.InvocationTargetException
import kit.permission.core.annotation.RunAfterGranted
import kit.permission.core.requester.ActivityRequester
import kit.permission.core.requester.AppCompatRequester
import kit.permission.core.requester.FragmentRequester
import kit.permission.core.request.PermissionRequest

/**
 * A helper to simplify checking permissions and dealing with the results.
 */
object PermissionHelper {

    /**
     * Receivers passed to onRequestPermissionsResult that implement this get the granted and
     * denied lists separately. Either call is skipped when its list is empty.
     */
    interface PermissionCallbacks : ActivityCompat.OnRequestPermissionsResultCallback {
        /**
         * Called when the permission has been granted to the app.
         *
         * @param requestCode requestCode argument to permission request
         * @param perms       The granted permissions. Never null.
         */
        fun onPermissionsGranted(requestCode: Int, perms: List<String>)
        /**
         * Called when a permission request has been denied by the user.
         *
         * @param requestCode requestCode argument to permission request
         * @param perms       The denied permissions. Never null.
         */
        fun onPermissionsDenied(requestCode: Int, perms: List<String>)
    }

    interface DialogResultListener {
        fun onPositive(requestCode: Int)

        fun onNegative(requestCode: Int)
    }

    /**
     * Determine if the calling context has been granted all given permissions.
     *
     * @param context the calling context.
     * @param perms     one or more permissions, such as `Manifest.permission.CAMERA`.
     * @return `true` if all permissions are already granted, `false` otherwise.
     */
    fun hasPermissions(context: Context?, @Size(min = 1) vararg perms: String): Boolean {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w("EasyPermissions", "hasPermissions: API version < M, returning true by default")
            return true
        }

        // The null check runs only on API M and above, so a null context passes on older releases.
        if (context == null) {
            throw IllegalArgumentException("Can't check permissions for null context")
        }

        // Returns false at the first permission not granted; an empty perms array yields true.
        for (perm in perms) {
            if (ContextCompat.checkSelfPermission(context, perm)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }

        return true
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        vararg receivers: Any
    ) {
        val grantedPermissions = mutableListOf<String>()
        val deniedPermissions = mutableListOf<String>()
        // Pairs results with names by index and stops at the shorter array, so extra entries on
        // either side are ignored. Results that are neither granted nor denied go into neither
        // list.
        for (i in 0 until Math.min(grantResults.size, permissions.size)) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i])
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i])
            }
        }

        // Each receiver is handled on its own, and one that does not implement PermissionCallbacks
        // can still have its annotated method run.
        for (receiver in receivers) {
            if (receiver is PermissionCallbacks) {
                // Report granted permissions, if any.
                if (!grantedPermissions.isEmpty()) {
                    receiver.onPermissionsGranted(
                        requestCode, grantedPermissions
                    )
                }

                // Report denied permissions, if any.
                if (!deniedPermissions.isEmpty()) {
                    receiver.onPermissionsDenied(
                        requestCode, deniedPermissions
                    )
                }
            }

            // Everything granted: run the annotated method for this request code.
            if (!grantedPermissions.isEmpty() && deniedPermissions.isEmpty()) {
                // For example, results [0, -1] leave one denial, so no annotated method runs even
                // though the first permission was granted.
                runDefaultMethod(receiver, RunAfterGranted::class.java, requestCode)
            }
        }


    }

    /**
     * Walks the receiver's class and then each superclass, and invokes with no arguments every
     * declared method whose RunAfterGranted value equals the request code. For a class whose
     * simple name contains an underscore and that implements HasViews, the walk starts at its
     * superclass.
     */
    private fun <T : Annotation> runDefaultMethod(`object`: Any, forClass: Class<T>, requestCode: Int) {
        var cls: Class<*>? = `object`.javaClass
        val isAndroidAnnotationsGeneratedClass =
            `object`.javaClass.simpleName.contains("_")
        if (isAndroidAnnotationsGeneratedClass
            && isInstanceOfClass("org.androidannotations.api.view.HasViews", `object`)
        ) {
            cls = cls?.superclass
        }
        while (null != cls) {
            val methods = cls.declaredMethods
            for (method in methods) {
                val runAfterPermission: Annotation? =
                    method.getAnnotation(forClass)
                if (runAfterPermission != null) {
                    // The cast holds because the only caller passes RunAfterGranted as forClass.
                    val anno = runAfterPermission as RunAfterGranted
                    if (anno.value == requestCode) {
                        try {
                            // Opens private methods to reflection. Exceptions thrown by the method
                            // itself arrive wrapped in InvocationTargetException and are logged,
                            // not rethrown.
                            if (!method.isAccessible) method.isAccessible = true
                            method.invoke(`object`)
                        } catch (e: IllegalAccessException) {
                            Log.e("AnnotationsUtils", "runDefaultMethod:IllegalAccessException", e)
                        } catch (e: InvocationTargetException) {
                            Log.e("AnnotationsUtils", "runDefaultMethod:InvocationTargetException", e)
                        }
                    }
                }
            }
            cls = cls.superclass
        }
    }

    /**
     * Resolves the class by name at run time; when it cannot be loaded, the object is treated as
     * not an instance.
     */
    private fun isInstanceOfClass(className: String, `object`: Any): Boolean {
        try {
            return Class.forName(className).isInstance(`object`)
        } catch (ex: ClassNotFoundException) {
            return false
        }
    }

    /**
     * Builds a request from the rationale, code and permissions and passes it to the Activity
     * overload that takes a PermissionRequest.
     */
    fun requestPermissions(
        host: Activity,
        rationale: String,
        requestCode: Int,
        @Size(min = 1) vararg perms: String
    ) {
        requestPermissions(
            host, PermissionRequest.Builder(host)
                .requestCode(requestCode)
                .perms(perms)
                .rationale(rationale)
                .build()
        )
    }

    fun requestPermissions(
        host: Fragment,
        rationale: String,
        requestCode: Int,
        @Size(min = 1) vararg perms: String
    ) {
        // Uses the fragment's context, which is null while the fragment is not attached.
        requestPermissions(
            host, PermissionRequest.Builder(host.context)
                .requestCode(requestCode)
                .perms(perms)
                .rationale(rationale)
                .build()
        )
    }

    fun requestPermissions(host: Activity, request: PermissionRequest) {
        // When everything is already held, the result path is called directly with an all-zero
        // IntArray. Zero equals PERMISSION_GRANTED, so every permission is reported as granted and
        // any matching annotated method runs on the host.
        if (hasPermissions(host, *request.perms)) {
            //notify the already granted
            onRequestPermissionsResult(request.requestCode, request.perms, IntArray(request.perms.size),
                host)
        } else {
            // AppCompat activities get their own requester, and any other Activity uses the plain
            // one.
            val requester = if (host is AppCompatActivity)
                AppCompatRequester(
                    host
                ) else
                ActivityRequester(host)
            requester.requestPermissions(request)
        }
    }

    fun requestPermissions(host: Fragment, request: PermissionRequest) {
        val context: Context? = host.context
        // A detached fragment has a null context, which hasPermissions rejects with
        // IllegalArgumentException on API M and above.
        if (hasPermissions(context,*request.perms)) {
            //notify the already granted
            onRequestPermissionsResult(request.requestCode, request.perms, IntArray(request.perms.size),
                host)
        } else {
            FragmentRequester(host).requestPermissions(request)
        }
    }
}
