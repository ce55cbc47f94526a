/*
 * Handles the Wi-Fi detail screen's alert buttons.
 */
package app.ui

import android.content.Intent
import android.provider.Settings
import com.dornetec.master.view.activity.WifiDetailQNSXSDIANActivity
import com.dornetec.master.view.dialog.AlertDialogFragment

/** The "forget failed" prompt of the Wi-Fi detail: "go now" opens the system's Wi-Fi settings. */
class AlertDialogClickListener(private val activity: WifiDetailQNSXSDIANActivity) : AlertDialogFragment.ClickListener {
    override fun onConfirm() {
        // Opens the system Wi-Fi settings from the activity; cancelling leaves everything as it
        // is.
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun onCancel() {}
}
