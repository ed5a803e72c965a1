/*
 * Platform checks for choosing how to set a wallpaper: the direct intent, judged by API level, or
 * else the system picker, judged by UI mode type. A further method opens that picker.
 */
package com.mivorio.dev727943.app1019401;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** Whether the platform has the intent that crops and sets an image as the wallpaper. */
    public static boolean hasSetWallpaperIntent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Whether the platform has a wallpaper picker: televisions and watches have none. */
    public static boolean isFallbackAvailable() {
        // The mask keeps only the device-type bits of uiMode and drops the night-mode bits.
        int type = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type != Configuration.UI_MODE_TYPE_TELEVISION && type != Configuration.UI_MODE_TYPE_WATCH;
    }

    /** Opens the system's wallpaper picker. */
    public static void showFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when no activity handles
        // ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
