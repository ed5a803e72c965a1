package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16 in its methods, so
 * WallpaperManager can't load on Android 15 without it. Only its name is needed.
 */
public final class WallpaperDescription {
}
