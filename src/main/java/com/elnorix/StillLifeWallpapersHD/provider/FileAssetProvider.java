/*
 * Read-only content provider that exposes packaged assets: a Uri's path minus its leading slash
 * names the asset, so a path of /dir/a.jpg opens asset dir/a.jpg. Types are guessed from the file
 * extension, and query, insert, update and delete do nothing, returning null or 0.
 */
package com.elnorix.StillLifeWallpapersHD.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/** Serves the app's assets, named by the Uri's path, to the apps it shares them with. */
public class FileAssetProvider
  extends ContentProvider
{
  @Override
  public boolean onCreate()
  {
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri p_uri, String p_mode)
    throws FileNotFoundException
  {
    try
    {
      // openFd needs the asset stored uncompressed; an absent or compressed asset raises
      // IOException.
      return getContext().getAssets().openFd(p_uri.getPath().substring(1));
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(p_uri.getPath());
    }
  }

  @Override
  public String getType(Uri p_uri)
  {
    // For example .jpg yields image/jpeg; an unknown extension yields null.
    return URLConnection.guessContentTypeFromName(p_uri.getPath());
  }

  @Override
  public Cursor query(Uri p_uri, String[] p_projection, String p_selection, String[] p_selectionArgs, String p_sortOrder)
  {
    return null;
  }

  @Override
  public Uri insert(Uri p_uri, ContentValues p_values)
  {
    return null;
  }

  @Override
  public int delete(Uri p_uri, String p_selection, String[] p_selectionArgs)
  {
    return 0;
  }

  @Override
  public int update(Uri p_uri, ContentValues p_values, String p_selection, String[] p_selectionArgs)
  {
    return 0;
  }
}
