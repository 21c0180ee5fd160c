/*
 * Callback taking the position of the photo whose content should open.
 */
package com.elnorix.StillLifeWallpapersHD;

public interface OnPhotoClickListener
{
  void openPhotoContent(int p_position);
}
