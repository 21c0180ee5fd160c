/*
 * Shows one full-size photo: the intent's index_position extra picks a file name from a string
 * array, the asset is loaded through the shared ImageLoader, and the up target comes from
 * activity_000_classes.
 */
package com.elnorix.StillLifeWallpapersHD;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

public class Gallery66253_Content
  extends AndromoActivity
{
  @Override
  public void onCreate(Bundle p_savedInstanceState)
  {
    super.onCreate(p_savedInstanceState);
    setToolbarTitle(R.string.Gallery66253_activity_title);

    String[] photoFiles = getResources().getStringArray(R.array.Gallery66253_photo_files);
    // A missing extra opens the first photo; an index outside the array throws
    // ArrayIndexOutOfBoundsException.
    String assetPath = "Gallery66253/gallery_0/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
    ImageView photo = findViewById(R.id.photo);
    // Tagged before loading because a background result is applied only while the tag still names
    // this path.
    photo.setTag(assetPath);
    BitmapDrawable d = ImageLoader.getInstance(this).loadDrawable(assetPath, new ImageLoadRequest(photo, assetPath));
    if (d != null)
    {
      photo.setImageDrawable(d);
      photo.setTag(null);
    }
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return true;
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.photo_content);
  }
}
