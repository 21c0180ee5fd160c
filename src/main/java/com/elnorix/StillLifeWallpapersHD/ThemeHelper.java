/*
 * Reads the current theme's colorPrimary attribute, returning 0 when it is unset, and recycles the
 * attribute array before returning.
 */
package com.elnorix.StillLifeWallpapersHD;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeHelper
{
  public static int getThemeColor(Context p_context)
  {
    TypedArray attributes = p_context.obtainStyledAttributes(new int[] { android.R.attr.colorPrimary });
    int color = attributes.getColor(0, 0);
    attributes.recycle();
    return color;
  }
}
