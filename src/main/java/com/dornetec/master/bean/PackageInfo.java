/*
 * Immutable: all four fields are final and set only in the constructor, so a new usage reading
 * needs a new PackageInfo. Nothing is checked, so null names or icons pass through as given.
 */
package com.dornetec.master.bean;

import android.graphics.drawable.Drawable;

/** An app's foreground time today. */
public class PackageInfo {
    private final String mAppName;
    private final String mPackageName;
    private final long mUsedTime;
    private final Drawable mAppIcon;

    public PackageInfo(String appName, String packageName, long usedTime, Drawable appIcon) {
        mAppName = appName;
        mPackageName = packageName;
        mUsedTime = usedTime;
        mAppIcon = appIcon;
    }

    public String getmAppName() { return mAppName; }
    public String getmPackageName() { return mPackageName; }
    /** Milliseconds in the foreground. */
    public long getmUsedTime() { return mUsedTime; }
    public Drawable getmAppIcon() { return mAppIcon; }
}
