package kit.permission.core.annotation

/** Marks a no-argument method that PermissionHelper runs once every permission of request [value] is granted. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RunAfterGranted(val value: Int)
