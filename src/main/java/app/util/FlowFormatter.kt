/*
 * Stateless helpers: byte counts become text in binary units with two decimals, the active
 * connection is sorted into a coarse label, and device identifiers are read from system services.
 * The IMEI and MEID getters turn a missing value or a thrown exception into "".
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale

/** Byte counts as text, the network type, and the device ids that the back end is sent. */
object FlowFormatter {
    /** 512 -> "512B", 2048 -> "2.00KB", and so on up to GB. */
    @JvmStatic
    fun format(bytes: Long): String = when {
        // Negative counts also land here, so -5 prints as -5B.
        bytes < 1024 -> "${bytes}B"
        // Locale.ROOT keeps the decimal point a dot on every device; 1536 gives 1.50KB and 1024
        // gives 1.00KB.
        bytes < 1024L * 1024 -> String.format(Locale.ROOT, "%.2fKB", bytes / 1024.0)
        bytes < 1024L * 1024 * 1024 -> String.format(Locale.ROOT, "%.2fMB", bytes / (1024.0 * 1024))
        else -> String.format(Locale.ROOT, "%.2fGB", bytes / (1024.0 * 1024 * 1024))
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "UNKNOWN" for another mobile network, or "NONE". */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getNetworkType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val info = cm.activeNetworkInfo
        // No active network, or one that is not yet connected, counts as NONE before any type is
        // checked.
        if (info == null || !info.isConnected) return "NONE"
        @Suppress("DEPRECATION")
        if (info.type == ConnectivityManager.TYPE_WIFI) return "WIFI"
        @Suppress("DEPRECATION")
        if (info.type != ConnectivityManager.TYPE_MOBILE) {
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            return if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) "WIFI" else "NONE"
        }
        // Only mobile networks reach here. The subtype picks the generation, IWLAN is grouped with
        // LTE, and an unlisted subtype gives UNKNOWN.
        @Suppress("DEPRECATION")
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2G"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "UNKNOWN"
        }
    }

    /** The system's ANDROID_ID, or null. */
    @JvmStatic
    fun getOpenUdid(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** The IMEI where the system still gives it (below Android 10, with READ_PHONE_STATE), else "". */
    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context): String = try {
        // A null IMEI is also mapped to "".
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The MEID where the system still gives it, else "". */
    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getMeid(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).meid ?: ""
    } catch (e: Exception) {
        ""
    }
}
