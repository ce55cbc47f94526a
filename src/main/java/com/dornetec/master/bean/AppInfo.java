/*
 * Plain holder for one app's icon, label, package name and two flags. ismMap is a public boxed
 * Boolean that starts false and has a setter but no getter, so readers use the field. open is only
 * stored and read through isOpen and setOpen.
 */
package com.dornetec.master.bean;

import android.graphics.drawable.Drawable;

/** An installed app in the personal centre's timing list; ismMap marks map apps (sorted first). */
public class AppInfo {
    private Drawable icon;
    private String label;
    private String package_name;
    public Boolean ismMap = false;
    private boolean open;

    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
    public void setIsmMap(Boolean ismMap) { this.ismMap = ismMap; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
