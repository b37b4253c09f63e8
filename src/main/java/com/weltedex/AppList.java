package com.weltedex;

import android.graphics.drawable.Drawable;

/**
 * One row of the app picker: an installed app and whether it is in the saved selection.
 */
public class AppList {
    private String packagename;
    private String name;
    private Drawable icon;
    private boolean ischecked;

    public AppList(String packagename, String name, Drawable icon) {
        this.packagename = packagename;
        this.name = name;
        this.icon = icon;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
