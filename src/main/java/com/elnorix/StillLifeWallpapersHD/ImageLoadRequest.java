/*
 * Pairs an image view with the asset path whose decoded drawable the loader may place there.
 */
package com.elnorix.StillLifeWallpapersHD;

import android.widget.ImageView;

public class ImageLoadRequest
{
  final ImageView imageView;
  final String assetPath;

  public ImageLoadRequest(ImageView p_imageView, String p_assetPath)
  {
    this.imageView = p_imageView;
    this.assetPath = p_assetPath;
  }
}
