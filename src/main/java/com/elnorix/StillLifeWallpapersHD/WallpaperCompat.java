package com.elnorix.StillLifeWallpapersHD;

import android.app.Activity;
import android.content.Intent;

public class WallpaperCompat
{
  // The "set as" chooser is not forced where the stream can be written to the wallpaper directly.
  public static boolean useChooser()
  {
    return false;
  }

  // This app ships no alternative to the "set as" chooser, so writing the stream stays the fallback.
  public static boolean hasAlternative()
  {
    return false;
  }

  /**
   * Opens the system wallpaper picker rather than setting a particular photo.
   */
  public static void openAlternative(Activity p_activity)
  {
    p_activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
