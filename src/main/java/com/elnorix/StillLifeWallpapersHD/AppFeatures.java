package com.elnorix.StillLifeWallpapersHD;

public class AppFeatures
{
  // Wallpaper actions are on in this app.
  private static final boolean WALLPAPER_DISABLED = false;

  /**
   * Always false, since the flag above is a constant.
   */
  public static boolean isWallpaperDisabled()
  {
    return WALLPAPER_DISABLED;
  }
}
