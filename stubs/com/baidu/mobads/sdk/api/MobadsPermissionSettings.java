/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry here serves: an ad service, not
 * rebuilt. The app only hands these options on to the mediation slot. */
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {
    private MobadsPermissionSettings() {}

    /**
     * Empty here; the Baidu SDK records this choice.
     */
    public static void setPermissionReadDeviceID(boolean allowed) {}
}
