// Stand-in for the ad network, which is not rebuilt: loads and shows no ad.
package com.elnorix.StillLifeWallpapersHD;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdLoader
{
  public static void loadBanner(Activity p_activity, LinearLayout p_adLayout)
  {
  }
}
