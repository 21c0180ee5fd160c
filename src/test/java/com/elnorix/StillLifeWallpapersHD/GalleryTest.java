/*
 * Robolectric tests of the launcher grid and the photo screen. The grid must show four columns and
 * five decoded thumbnails. Tapping one must open the photo screen with that index, load the full
 * image and return to the grid on home.
 */
package com.elnorix.StillLifeWallpapersHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
  @Test
  public void startShowsGridOfThumbnails()
    throws Exception
  {
    Activity gallery = AppStart.launch();
    assertTrue(gallery instanceof Gallery66253);
    assertEquals("Still Life Wallpapers", gallery.getActionBar().getTitle());
    // Masks out the home-as-up bit, so the launcher must show no up arrow.
    assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    assertEquals(4, ((com.android.internal.widget.GridLayoutManager)grid.getLayoutManager()).getSpanCount());
    assertEquals(5, grid.getAdapter().getItemCount());
    assertEquals(5, AppStart.shownThumbnails(grid));
    ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
    // A layout width of 80 against a 120 px bitmap means the thumbnail is scaled down; (60, 60) is
    // the bitmap's centre.
    assertEquals(80, thumbnail.getLayoutParams().width);
    Bitmap image = ((BitmapDrawable)thumbnail.getDrawable()).getBitmap();
    assertEquals(120, image.getWidth());
    assertEquals(Color.RED, dominant(image.getPixel(60, 60)));
  }

  @Test
  public void tappingThumbnailOpensPhotoAndUpReturns()
    throws Exception
  {
    Activity gallery = AppStart.launch();
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    grid.getChildAt(2).performClick();
    Intent intent = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Gallery66253_Content.class.getName(), intent.getComponent().getClassName());
    assertEquals(2, intent.getIntExtra("index_position", -1));

    // Robolectric only records the started intent, so the test builds the content activity from it
    // by hand.
    Activity content = Robolectric.buildActivity(Gallery66253_Content.class, intent).setup().get();
    ImageView photo = content.findViewById(R.id.photo);
    // The full photo decodes on the loader's threads and is set through a posted task, hence the
    // wait.
    AppStart.idleUntil(() -> photo.getDrawable() != null);
    Bitmap image = ((BitmapDrawable)photo.getDrawable()).getBitmap();
    assertEquals(360, image.getWidth());
    assertEquals(Color.GREEN, dominant(image.getPixel(180, 400)));
    assertEquals("Still Life Wallpapers", content.getActionBar().getTitle());

    // Home finds the grid class as parent, starts it with clear-top and single-top flags and
    // finishes this screen.
    assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
    assertTrue(content.isFinishing());
    assertEquals(Gallery66253.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    assertFalse(gallery.isFinishing());
  }

  /** Names the strongest channel of a colour, so JPEG's small shifts don't matter. */
  private static int dominant(int p_color)
  {
    int r = Color.red(p_color), g = Color.green(p_color), b = Color.blue(p_color);
    // Ties go away from red: equal red and green gives GREEN, and all equal gives BLUE; e.g. (200,
    // 30, 40) is RED and (10, 90, 90) is BLUE.
    return (r > g && r > b) ? Color.RED : (g > b ? Color.GREEN : Color.BLUE);
  }
}
