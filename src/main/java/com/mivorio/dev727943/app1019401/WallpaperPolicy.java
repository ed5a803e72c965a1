/*
 * Reads the platform's own wallpaper-service flag from the system resources to tell whether
 * wallpapers are unavailable.
 */
package com.mivorio.dev727943.app1019401;

import android.content.res.Resources;

public final class WallpaperPolicy {
    private WallpaperPolicy() {
    }

    /** Whether this platform cannot set a wallpaper at all: it runs no wallpaper service. */
    public static boolean isRestricted() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        // A platform without the flag resource yields id 0 and counts as unrestricted.
        return id != 0 && !system.getBoolean(id);
    }
}
