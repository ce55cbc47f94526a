/*
 * A lazily built singleton over one SharedPreferences file. Writes use apply, so the value in
 * memory changes at once and the disk write follows in the background.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.dornetec.master.App

/**
 * The app's one preference store: the SharedPreferences file named after the package, which
 * callers may also open themselves through [packageName].
 */
class SpHelper private constructor() {
    /**
     * Read in the constructor, so App.onCreate must have set the App instance before the first
     * getInstance call.
     */
    val packageName: String = App.getApp().packageName

    /**
     * Fetched on every access; Android caches the instance per file name, so this stays cheap.
     */
    private val prefs: SharedPreferences
        get() = App.getApp().getSharedPreferences(packageName, Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getStringWithDefault(key: String, default: String): String = prefs.getString(key, default) ?: default

    companion object {
        private var helper: SpHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): SpHelper = helper ?: SpHelper().also { helper = it }
    }
}
