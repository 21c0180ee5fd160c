package com.elnorix.StillLifeWallpapersHD;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared loader. It keeps the application's resources, not the passed context.
 */
public class ImageLoader
{
  private static ImageLoader instance;
  private final Resources resources;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * At most two decodes run at once; later requests wait in the queue.
   */
  private final ExecutorService executor = Executors.newFixedThreadPool(2);
  // Holds decoded images up to an eighth of the heap, counted in bytes.
  private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 8))
  {
    @Override
    protected int sizeOf(String p_key, BitmapDrawable p_value)
    {
      return p_value.getBitmap().getByteCount();
    }
  };

  private ImageLoader(Context p_context)
  {
    this.resources = p_context.getApplicationContext().getResources();
  }

  /**
   * Synchronized so that two threads cannot create two loaders, each with its own cache.
   */
  public static synchronized ImageLoader getInstance(Context p_context)
  {
    if (instance == null) {
      instance = new ImageLoader(p_context);
    }
    return instance;
  }

  /**
   * Returns the cached drawable at once. Otherwise decodes the asset off the main thread and sets it
   * on the request's view, only while the view's tag still names this path, then clears the tag.
   */
  public BitmapDrawable loadDrawable(String p_assetPath, ImageLoadRequest p_request)
  {
    BitmapDrawable cached = this.cache.get(p_assetPath);
    if (cached != null) {
      return cached;
    }
    // A path not yet cached is decoded again for each call made before the first decode finishes.
    this.executor.execute(() -> {
      try (InputStream in = this.resources.getAssets().open(p_assetPath))
      {
        BitmapDrawable drawable = new BitmapDrawable(this.resources, BitmapFactory.decodeStream(in));
        this.cache.put(p_assetPath, drawable);
        this.mainHandler.post(() -> {
          if (p_request.assetPath.equals(p_request.imageView.getTag()))
          {
            p_request.imageView.setImageDrawable(drawable);
            p_request.imageView.setTag(null);
          }
        });
      }
      catch (IOException e)
      {
        // A missing asset is only logged. The view keeps its tag and gets no image.
        e.printStackTrace();
      }
    });
    return null;
  }
}
