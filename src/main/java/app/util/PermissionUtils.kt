/*
 * Stateless checks and launchers, plus two nullable statics, appContext and activity, that stay
 * null until the init methods run. ROM rules go by Build.MANUFACTURER in lower case. The launchers
 * and queries work on whatever Context they are given, and nothing here asks for a permission
 * itself.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.dornetec.master.App
import java.util.Locale

/** Starting screens, permission checks and the ROM rules that the screens share. */
object PermissionUtils {
    var appContext: Context? = null
    var activity: Activity? = null

    @JvmStatic
    fun initAppContext(context: Context) {
        // Only the application context is kept, so an activity passed in is not held past its
        // life.
        appContext = context.applicationContext
    }

    @JvmStatic
    fun initActivity(activity: Activity) {
        this.activity = activity
    }

    /** Opens [cls] with [extras]; [finish] also closes the calling activity. */
    @JvmStatic
    fun startActivity(context: Context?, cls: Class<*>, finish: Boolean, extras: Bundle?) {
        // A null context makes the call do nothing, finish included.
        val ctx = context ?: return
        val intent = Intent(ctx, cls)
        if (extras != null) intent.putExtras(extras)
        // Android throws when an activity is started from a non-activity context without a new
        // task.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
        if (finish && ctx is Activity) ctx.finish()
    }

    /**
     * Lowercased with Locale.ROOT, so the comparisons below do not depend on the device language.
     */
    private fun brand(): String = Build.MANUFACTURER.lowercase(Locale.ROOT)

    /** vivo: on Android 9 its launcher takes no widget prompt. */
    @JvmStatic
    fun isSpecialRom(): Boolean = brand() == "vivo"

    /** oppo: below Android 14 it takes neither widget nor wallpaper prompts. */
    @JvmStatic
    fun isLegacyRom(): Boolean = brand() == "oppo"

    /** The device can run live wallpapers. */
    @JvmStatic
    fun supportsLiveWallpaper(): Boolean =
        App.getApp().packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)

    /** The accessibility guide shows the app icon, except on vivo, whose list shows names only. */
    @JvmStatic
    fun useAppIconGuide(): Boolean = !isSpecialRom()

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** The screen width in dp. */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        val metrics = (context ?: return 0).resources.displayMetrics
        // 1080 pixels at density 3.0 gives 360; a null context gives 0.
        return (metrics.widthPixels / metrics.density).toInt()
    }

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** The file path that a content [uri] stands for, or null. */
    @JvmStatic
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        if (uri == null) return null
        val column = MediaStore.Images.Media.DATA
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)
            // Only the first row is read; a null cursor, an empty result or any query error gives
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This runs on every path, including the early return, so the cursor is always closed.
            cursor?.close()
        }
        return null
    }

    /** Flags for a settings screen opened from the app. */
    @JvmStatic
    fun getIntentFlags(): Int = Intent.FLAG_ACTIVITY_NEW_TASK

    /** The app's own details page in the system settings. */
    @JvmStatic
    fun openDefaultSettings(context: Context, flags: Int) {
        // The package: uri points the details screen at this app.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        intent.flags = flags
        context.startActivity(intent)
    }

    /** A system property, or null when it can't be read. */
    @JvmStatic
    fun getSystemProperty(name: String): String? = try {
        val process = Runtime.getRuntime().exec("getprop $name")
        // Only the first output line is read, and an empty line or no line at all becomes null.
        process.inputStream.bufferedReader().use { it.readLine() }?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }
}
