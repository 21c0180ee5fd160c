/*
 * Starts the given intent from the given activity with no added flags.
 */
package com.elnorix.StillLifeWallpapersHD;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher
{
  public static void start(Activity p_activity, Intent p_intent)
  {
    p_activity.startActivity(p_intent);
  }
}
