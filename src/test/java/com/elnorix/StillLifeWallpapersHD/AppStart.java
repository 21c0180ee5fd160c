/*
 * Robolectric helpers shared by the tests: launch resolves the manifest's launcher intent, builds
 * and fully sets up that activity, then pumps the main looper until every laid-out thumbnail has a
 * drawable. The run test then renders the window to a PNG and prints a short summary.
 */
package com.elnorix.StillLifeWallpapersHD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in Robolectric as its launcher would: mvn -B test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
  /** Starts the launcher activity that the manifest names, and waits until its thumbnails show. */
  static Activity launch()
    throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
    RecyclerView grid = activity.findViewById(R.id.recycler);
    // The image loader posts each result to the main looper, so thumbnails appear only while it is
    // idled; with no children laid out, the condition holds at once.
    idleUntil(() -> shownThumbnails(grid) == grid.getChildCount());
    return activity;
  }

  /** Runs the main looper while the image loader decodes in the background, for two seconds at most. */
  static void idleUntil(BooleanSupplier p_done)
    throws InterruptedException
  {
    // Checks the condition before each 10 ms sleep, so there are at most 200 rounds; when time
    // runs out it returns quietly, and the caller's own assertions fail instead.
    for (int i = 0; (i < 200) && !p_done.getAsBoolean(); i++)
    {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static int shownThumbnails(RecyclerView p_grid)
  {
    int shown = 0;
    for (int i = 0; i < p_grid.getChildCount(); i++)
    {
      if (((ImageView)p_grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
        shown++;
      }
    }
    return shown;
  }

  @Test
  public void run()
    throws Exception
  {
    Activity activity = launch();
    View screen = activity.getWindow().getDecorView();
    // Sized to the decor view, which setup has measured; a zero width or height would make
    // createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png"))
    {
      // PNG ignores the quality value; FileOutputStream throws if the target folder is missing.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Title: " + activity.getTitle());
    System.out.println("Thumbnails shown: " + shownThumbnails(activity.findViewById(R.id.recycler)));
    System.out.println("Screen saved to target/screen.png");
  }
}
