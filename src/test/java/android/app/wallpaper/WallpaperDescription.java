/*
 * Host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its methods, and the SDK 35 framework it runs here lacks it, so the shadow would not
 * load. An empty class lets Robolectric's WallpaperManager work.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
