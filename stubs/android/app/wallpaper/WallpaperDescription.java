// Stand-in so that Robolectric's WallpaperManager shadow, which names this class, loads on SDK 35,
// which lacks it.
package android.app.wallpaper;

public final class WallpaperDescription
{
}
