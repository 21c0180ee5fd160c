/*
 * Robolectric tests of a thumbnail's long-press menu: its header and two items, and the
 * set-wallpaper path with storage permission granted, denied or needing an explanation first. They
 * also cover the direct-wallpaper fallback when no app takes the set-as intent, and sharing a
 * photo through a content Uri. Each test launches the app afresh through AppStart and drives
 * onContextItemSelected with items from a menu built for one grid position. Grid position p maps
 * to file photo_(p+1).jpg, as the asset comparisons show.
 */
package com.elnorix.StillLifeWallpapersHD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest
{
  /**
   * The storage permission that the wallpaper action checks and requests.
   */
  private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /** Long-pressing a thumbnail builds its context menu through the view holder. */
  private static ContextMenu menuOf(Activity p_gallery, int p_position)
  {
    // Builds a real menu and asks the grid child at that position to fill it, which runs the same
    // path a long press would.
    ContextMenuBuilder menu = new ContextMenuBuilder(p_gallery);
    ((RecyclerView)p_gallery.findViewById(R.id.recycler)).getChildAt(p_position).createContextMenu(menu);
    return menu;
  }

  private static byte[] assetBytes(Activity p_activity, String p_name)
    throws Exception
  {
    // Reads the raw asset bytes so copies and shared streams can be compared byte for byte.
    try (InputStream in = p_activity.getAssets().open("Gallery66253/gallery_0/" + p_name))
    {
      return in.readAllBytes();
    }
  }

  @Test
  public void contextMenuOffersWallpaperAndShare()
    throws Exception
  {
    ContextMenuBuilder menu = (ContextMenuBuilder)menuOf(AppStart.launch(), 1);
    assertEquals("Photo", menu.getHeaderTitle());
    assertEquals(2, menu.size());
    assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
    // Both items use item id 1 and are told apart only by group id: 1 for wallpaper and 3 for
    // share.
    assertEquals(1, menu.getItem(0).getGroupId());
    assertEquals(1, menu.getItem(0).getItemId());
    assertEquals("Share", menu.getItem(1).getTitle());
    assertEquals(3, menu.getItem(1).getGroupId());
    assertEquals(1, menu.getItem(1).getItemId());
  }

  @Test
  public void wallpaperWithPermissionCopiesPhotoAndOpensSetAsChooser()
    throws Exception
  {
    Activity gallery = AppStart.launch();
    shadowOf(gallery.getApplication()).grantPermissions(PERMISSION);
    assertTrue(gallery.onContextItemSelected(menuOf(gallery, 1).getItem(0)));
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    // A second selection of the same photo must not overwrite the first copy but write
    // wallpaper1.jpg beside it.
    assertTrue(gallery.onContextItemSelected(menuOf(gallery, 1).getItem(0)));

    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Still Life Wallpapers HD..");
    byte[] photo = assetBytes(gallery, "photo_2.jpg");
    assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
    assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));

    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
    // The set-as intent is wrapped as the chooser's EXTRA_INTENT and carries a media-store content
    // Uri rather than a file Uri.
    Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    assertEquals("image/*", setAs.getType());
    assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));
  }

  @Test
  public void wallpaperWithoutPermissionAsksForIt()
    throws Exception
  {
    Activity gallery = AppStart.launch();
    shadowOf(gallery.getApplication()).denyPermissions(PERMISSION);
    gallery.onContextItemSelected(menuOf(gallery, 0).getItem(0));
    ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
    // Without the rationale flag, the request goes out at once with code 2 and no dialog.
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[] { PERMISSION }, request.requestedPermissions);
    assertNull(ShadowAlertDialog.getLatestDialog());
    // Drops the system's own permission screen, which the request opened.
    shadowOf(gallery).getNextStartedActivity();
    gallery.onRequestPermissionsResult(2, new String[] { PERMISSION }, new int[] { PackageManager.PERMISSION_DENIED });
    // A denied reply must start no activity, so no chooser follows a refusal.
    assertNull(shadowOf(gallery).getNextStartedActivity());

    // When the system says to explain first, only the dialog's OK asks again.
    shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
    gallery.onContextItemSelected(menuOf(gallery, 0).getItem(0));
    clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
    // Cancel leaves the last recorded request unchanged, so no new permission request was made.
    assertSame(request, shadowOf(gallery).getLastRequestedPermission());
    gallery.onContextItemSelected(menuOf(gallery, 0).getItem(0));
    clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
    // OK issues a fresh request with the same code 2.
    assertNotSame(request, shadowOf(gallery).getLastRequestedPermission());
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
  }

  private static void clickLatestDialog(int p_button)
  {
    ((AlertDialog)ShadowAlertDialog.getLatestDialog()).getButton(p_button).performClick();
    // AlertDialog delivers button clicks through a handler message, so the main looper must run
    // before the listener has acted.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void wallpaperWithoutSetAsAppIsWrittenDirectly()
    throws Exception
  {
    Activity gallery = AppStart.launch();
    shadowOf(gallery.getApplication()).grantPermissions(PERMISSION);
    // Makes Robolectric reject intents that no registered activity resolves, which drives the app
    // onto its direct-write path, as the wallpaper check below shows.
    shadowOf(gallery.getApplication()).checkActivities(true);
    gallery.onContextItemSelected(menuOf(gallery, 3).getItem(0));
    assertEquals(360, shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    // The success toast waits for the wallpaper-changed broadcast rather than following the write.
    assertEquals(0, ShadowToast.shownToastCount());

    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // A second broadcast adds no toast, so only the first change after the write is reported.
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void shareSendsPhotoThroughAssetProvider()
    throws Exception
  {
    Activity gallery = AppStart.launch();
    // Item 1 at position 4 is Share, and selecting it must report the item as handled.
    assertTrue(gallery.onContextItemSelected(menuOf(gallery, 4).getItem(1)));
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    // The stream Uri is read back through the content resolver; its reported type and bytes must
    // match photo_5.jpg, the asset for position 4.
    assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
    try (InputStream in = gallery.getContentResolver().openInputStream(stream))
    {
      assertArrayEquals(assetBytes(gallery, "photo_5.jpg"), in.readAllBytes());
    }
  }
}
