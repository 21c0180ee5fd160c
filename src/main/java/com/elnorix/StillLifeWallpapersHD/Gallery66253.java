/*
 * Shows a scrolling grid of photo thumbnails packaged as app assets, and lets the user open one,
 * set it as wallpaper, or share it. onCreate sizes the grid from the display and builds a
 * PhotoAdapter. Its view holders report taps through openPhotoContent and build per-item context
 * menus, which onContextItemSelected routes by group id. The wallpaper path first needs
 * write-storage permission, so the chosen item is parked in pendingItemId until
 * onRequestPermissionsResult resumes it. The wallpaperPending flag is shared by both wallpaper
 * paths and WallpaperSetReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.elnorix.StillLifeWallpapersHD;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery66253
  extends AndromoActivity
  implements OnPhotoClickListener
{
  /**
   * The static flags are read by the activity and by PhotoViewHolder alike; the static block at
   * the end of the class sets them once at class load.
   */
  private static boolean isWallpaperEnabled = true;
  private static boolean isShareEnabled = true;
  PhotoAdapter adapter;
  /**
   * Request code handed to requestPermissions from the rationale dialog;
   * onRequestPermissionsResult only acts on 2.
   */
  int pendingRequestCode;
  /**
   * Adapter position of the photo waiting for the storage permission; setWallpaper reads it once
   * the grant arrives.
   */
  private int pendingItemId;
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  private static AndromoActivity.ParentHelper parentHelper;
  /**
   * -1 marks the color as not yet resolved, so onCreate fills it from ThemeHelper only once.
   */
  int themeColor;
  private int lastPosition;
  // Set while a wallpaper change started here is awaiting the system broadcast
  private boolean wallpaperPending;
  /**
   * A single final instance, so the same object that onCreate registers is the one onDestroy
   * unregisters.
   */
  private final BroadcastReceiver wallpaperReceiver;
  /**
   * Filled in by onCreate from the display size and handed to PhotoAdapter as the square thumbnail
   * size.
   */
  private int columnWidth;
  private int spanCount;
  /**
   * Selects the layout manager in onCreate: 0 is a list, 1 is a grid, and any other value falls
   * back to a list.
   */
  private int layoutMode;
  
  public Gallery66253()
  {
    this.themeColor = -1;
    
    this.lastPosition = -1;
    this.wallpaperPending = false;
    this.wallpaperReceiver = new WallpaperSetReceiver();
    
    this.columnWidth = 0;
    this.spanCount = 0;
    // Mode 1 makes the index a grid with item spacing.
    this.layoutMode = 1;
  }
  
  private Uri copyAssetToGallery(int p_position, boolean p_nameAsWallpaper)
  {
    String assetPath = getAssetPath(p_position);
    if (assetPath == "") {
      return null;
    }
    Uri fileUri = Uri.parse(assetPath);
    if (fileUri == null) {
      return null;
    }
    String fileName = fileUri.getLastPathSegment();
    // The extension keeps its dot; for example a last segment of pear.jpg yields ".jpg".
    String ext = fileName.substring(fileName.lastIndexOf("."));
    if (p_nameAsWallpaper)
    {
      if ((fileName != null) && (!"".equals(fileName)))
      {
        ext = fileName.substring(fileName.lastIndexOf("."));
        fileName = "wallpaper";
      }
      else
      {
        fileName = "wallpaper";
        ext = ".jpg";
      }
    }
    else if ((fileName == null) || ("".equals(fileName)))
    {
      fileName = "image";
      ext = ".jpg";
    }
    File galleryDirFile;
    // From API 8 the system's public Pictures directory is used; older builds build the same path
    // by hand under external storage.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      galleryDirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Still Life Wallpapers HD..");
    } else {
      galleryDirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Still Life Wallpapers HD..");
    }
    if (!galleryDirFile.exists()) {
      // mkdirs also creates any missing parent directories.
      galleryDirFile.mkdirs();
    }
    String galleryPath = galleryDirFile.getAbsolutePath();
    if (galleryPath != null) {
      galleryPath = uniqueFilePath(galleryPath, fileName, ext);
    }
    File destinationFile = null;
    Uri destinationUri = null;
    if (galleryPath != null)
    {
      destinationUri = Uri.parse(galleryPath);
      if (destinationUri != null) {
        destinationFile = new File(destinationUri.getPath());
      }
    }
    if (destinationFile != null)
    {
      try
      {
        copyAsset(getResources().getAssets().openFd(assetPath), destinationFile);
        
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destinationUri);
        // The broadcast asks the media scanner to add the new file, so it shows in gallery apps.
        sendBroadcast(mediaScanIntent);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        destinationFile.delete();
      }
    }
    // The Uri is returned even when the copy failed with an IOException; the partial file is deleted
    // then, so callers find no file there.
    return destinationUri;
  }
  
  /**
   * Returns the MediaStore content Uri for p_file by matching its absolute path against the _data
   * column. A found row id of 42, for example, gives the external images Uri with "/42" appended.
   * With no match, it inserts a new row when the file exists.
   */
  private static Uri findOrInsertMediaUri(Context p_context, File p_file)
  {
    String path = p_file.getAbsolutePath();
    Cursor cursor = p_context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { path }, null);
    if ((cursor != null) && (cursor.moveToFirst()))
    {
      int id = cursor.getInt(cursor.getColumnIndex("_id"));
      // The cursor is closed before returning on both the found and not-found branches.
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    if (cursor != null) {
      cursor.close();
    }
    // Only inserts a new media row when the file actually exists on disk. Otherwise it returns
    // null, and the caller shows the failure instead of the chooser.
    if (p_file.exists())
    {
      ContentValues values = new ContentValues();
      values.put("_data", path);
      return p_context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    return null;
  }
  
  private static String uniqueFilePath(String directory, String baseName, String extension)
  {
    String fileName = baseName + extension;
    File testFile = new File(directory, fileName);
    int i = 0;
    while (testFile.exists())
    {
      i++;
      fileName = baseName + i + extension;
      testFile = new File(directory, fileName);
    }
    return "file://" + directory + File.separator + fileName;
  }
  
  /**
   * Streams the asset into dst through an 8 KB buffer. Any IOException is printed and rethrown, so
   * the caller can delete the partial file, and both streams are closed in the finally block.
   */
  private static void copyAsset(AssetFileDescriptor src, File dst)
    throws IOException
  {
    InputStream in = null;
    BufferedOutputStream out = null;
    try
    {
      byte[] buf = new byte[8192];
      in = new BufferedInputStream(src.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(dst));
      for (;;)
      {
        // read returns -1 at the end of the stream, and a short read writes only len bytes, so no
        // stale buffer bytes reach the file.
        int len = in.read(buf);
        if (len == -1) {
          break;
        }
        out.write(buf, 0, len);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  /**
   * Maps a position in the photo_files array to its asset path under the gallery folder.
   * Thumbnails come from a different array, photo_index_files, and the same adapter position
   * indexes both, so the two arrays have to stay in the same order.
   */
  private String getAssetPath(int p_position)
  {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery66253_photo_files);
    if (photoFiles[p_position] != "") {
      return "Gallery66253/gallery_0/" + photoFiles[p_position];
    }
    return "";
  }
  
  /**
   * Before API 9, unless WallpaperCompat asks for the chooser, the asset is streamed straight into
   * WallpaperManager; every other case goes through openSetAsChooser.
   */
  private void setWallpaper(int p_position)
  {
    if (!isWallpaperEnabled) {
      return;
    }
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperCompat.useChooser()))
    {
      String assetPath = getAssetPath(p_position);
      if (assetPath != "") {
        try
        {
          // The flag is set before setStream so that the WALLPAPER_CHANGED broadcast it causes
          // finds it set; it is cleared again when the stream fails.
          this.wallpaperPending = true;
          
          InputStream fis = getResources().getAssets().open(assetPath);
          try
          {
            WallpaperManager.getInstance(this).setStream(fis);
          }
          finally
          {
            fis.close();
          }
          
          getActivityTitleForAnalytics();
        }
        catch (IOException e)
        {
          this.wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
    else
    {
      openSetAsChooser(p_position);
    }
  }
  
  /**
   * Copies the photo into the gallery, resolves its MediaStore Uri and offers a "set as" chooser.
   * When no activity can handle the chooser, it falls back to WallpaperCompat's alternative or to
   * streaming the asset directly. A null media Uri shows the failure toast instead.
   */
  private void openSetAsChooser(int p_position)
  {
    if (!isWallpaperEnabled) {
      return;
    }
    String assetPath = getAssetPath(p_position);
    if (assetPath == "") {
      return;
    }
    // Passes the wallpaper flag, so the copy is named "wallpaper…" whenever wallpapers are enabled.
    Uri uri = copyAssetToGallery(p_position, isWallpaperEnabled);
    File file = new File(uri.getPath());
    
    Uri mediaUri = findOrInsertMediaUri(this, file);
    if (mediaUri != null)
    {
      // ATTACH_DATA with an image type lets other apps offer to use the picture; the grant flags
      // let the chosen app open the content Uri.
      Intent setIntent = new Intent("android.intent.action.ATTACH_DATA");
      setIntent.setDataAndType(mediaUri, "image/*");
      setIntent.putExtra("mimeType", "image/*");
      setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      
      Intent chooserIntent = Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
      // NEW_TASK lets the chooser start as its own task.
      chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getActivityTitleForAnalytics();
      try
      {
        startActivity(chooserIntent);
      }
      catch (ActivityNotFoundException e)
      {
        // Reached when no activity can take the chooser; the direct-stream fallback mirrors the
        // one in setWallpaper.
        if (WallpaperCompat.hasAlternative())
        {
          WallpaperCompat.openAlternative(this);
        }
        else
        {
          try
          {
            if (assetPath != "") {
              try
              {
                this.wallpaperPending = true;
                
                InputStream fis = getResources().getAssets().open(assetPath);
                try
                {
                  WallpaperManager.getInstance(this).setStream(fis);
                }
                finally
                {
                  fis.close();
                }
                
                getActivityTitleForAnalytics();
              }
              catch (IOException e1)
              {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              }
            }
          }
          catch (NullPointerException e2) {}
        }
      }
    }
    else
    {
      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
  }
  
  /**
   * Opens the detail activity, resolved by class name, for the tapped photo and passes the
   * position as "index_position". A ClassNotFoundException is swallowed, so the tap then does
   * nothing.
   */
  @Override
  public final void openPhotoContent(int p_position)
  {
    try
    {
      Class<?> contentActivityClass = Class.forName("com.elnorix.StillLifeWallpapersHD.Gallery66253_Content");
      Intent intent = new Intent(this, contentActivityClass);
      // An existing content activity above this one is reused instead of stacked.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", p_position);
      ActivityLauncher.start(this, intent);
    }
    catch (ClassNotFoundException e) {}
  }
  
  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Gallery66253_activity_title);
  }
  
  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo Index";
  }
  
  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }
  
  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected boolean isDetailActivity()
  {
    return false;
  }
  
  @Override
  protected boolean isParentReachable()
  {
    // parentHelper is the static instance created in the static block.
    return parentHelper.isReachable(this, "material");
  }
  
  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  /**
   * Each menu item's id carries the adapter position and its group id carries the action, matching
   * PhotoViewHolder.onCreateContextMenu: group 1 sets the wallpaper, 3 shares, and 2 is consumed
   * with no action. Unknown groups go to the superclass.
   */
  @Override
  public boolean onContextItemSelected(MenuItem p_item)
  {
    int position = p_item.getItemId();
    // getAdapterPosition returns NO_POSITION when the holder was unbound, so the selection is
    // passed on unchanged.
    if (position != RecyclerView.NO_POSITION)
    {
      switch (p_item.getGroupId())
      {
      case 1: 
        if (isWallpaperEnabled)
        {
          this.pendingRequestCode = 2;
          this.pendingItemId = position;
          // Copying into public Pictures needs write-storage permission. Without it, the request
          // is sent either after a rationale dialog or straight away, and both use code 2, so the
          // answer lands in onRequestPermissionsResult.
          if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
          {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
            {
              String dialogMessage = getString(R.string.file_save_permission_request);
              

              // One listener serves both buttons and checks which one was pressed.
              DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
              {
                @Override
                public final void onClick(DialogInterface dialog, int which)
                {
                  // Only OK triggers the permission request.
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    ActivityCompat.requestPermissions(Gallery66253.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery66253.this.pendingRequestCode);
                  }
                }
              };
              new AlertDialog.Builder(this).setMessage(dialogMessage).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
            }
            else
            {
              ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            }
          }
          else {
            // With the permission already granted, the wallpaper is set at once.
            setWallpaper(this.pendingItemId);
          }
        }
        break;
      case 2: 
        break;
      case 3: 
        if (isShareEnabled)
        {
          Intent shareIntent = null;
          if (isShareEnabled)
          {
            shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/jpeg");
            
            String assetPath = getAssetPath(position);
            if (assetPath != "")
            {
              // The shared stream is a content Uri made of the provider authority followed by the
              // asset path, so nothing is copied to storage for sharing.
              String spec = "content://com.elnorix.StillLifeWallpapersHD.provider.FileAssetProvider/" + assetPath;
              
              shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse(spec));
              
              // When the asset path is empty, the intent stays null and nothing is started.
              shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            else
            {
              shareIntent = null;
            }
          }
          if (shareIntent != null) {
            startActivity(shareIntent);
          }
        }
        break;
      default: 
        return super.onContextItemSelected(p_item);
      }
      return true;
    }
    return super.onContextItemSelected(p_item);
  }
  
  @Override
  public void onCreate(Bundle p_savedInstanceState)
  {
    super.onCreate(p_savedInstanceState);
    
    IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Registered before anything else so that a wallpaper change started from this screen always
    // reaches the receiver; onDestroy undoes it.
    registerReceiver(this.wallpaperReceiver, filter);
    if (this.themeColor == -1) {
      this.themeColor = ThemeHelper.getThemeColor(this);
    }
    setToolbarTitle(R.string.Gallery66253_activity_title);
    

    this.recyclerView = findViewById(R.id.recycler);
    if (this.recyclerView != null)
    {
      WindowManager wm = (WindowManager)getSystemService("window");
      Display display = wm.getDefaultDisplay();
      // Columns are a third of the shorter screen side, the span count is the width divided by
      // that and rounded up, and the width is then split evenly. For 1080x1920: 360, span 3,
      // columns 360. For 1920x1080: 360, 1920/360 = 5 but 5 < 5.33, so 6, and columns become 320.
      this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.spanCount = (display.getWidth() / this.columnWidth);
      if (this.spanCount < (double)display.getWidth() / this.columnWidth) {
        this.spanCount += 1;
      }
      this.columnWidth = (display.getWidth() / this.spanCount);
      
      this.recyclerView.setHasFixedSize(true);
      switch (this.layoutMode)
      {
      case 0: 
        this.layoutManager = new LinearLayoutManager(this);
        break;
      case 1: 
        this.layoutManager = new GridLayoutManager(this, this.spanCount);
        break;
      default: 
        this.layoutManager = new LinearLayoutManager(this);
      }
      this.recyclerView.setLayoutManager(this.layoutManager);
      

      // The adapter gets the column width as its square thumbnail size and this activity as the
      // tap listener.
      this.adapter = new PhotoAdapter(this, this.columnWidth, this);
      if (this.layoutMode == 1)
      {
        // The 4 dp spacing decoration is added only in grid mode.
        float spacingInDp = 4.0F;
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, spacingInDp));
      }
      this.recyclerView.setAdapter(this.adapter);
    }
    // onDelayedAdLoad repeats this banner load into the same layout.
    AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu p_menu)
  {
    return super.onCreateOptionsMenu(p_menu);
  }
  
  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    
    // Pairs with the registration in onCreate.
    unregisterReceiver(this.wallpaperReceiver);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only code 2, the wallpaper permission, is handled here; other codes go to the superclass.
    switch (requestCode)
    {
    case 2: 
      // An empty result array means the request was cancelled, so nothing is done.
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
        setWallpaper(this.pendingItemId);
      }
      break;
    default: 
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
  }
  
  @Override
  protected void setContentView()
  {
    setContentView(R.layout.photo_index_main);
  }
  
  /**
   * Runs once at class load: wallpaper actions are turned off when AppFeatures reports them
   * disabled, sharing is always on, and parentHelper is created for isParentReachable.
   */
  static
  {
    if (AppFeatures.isWallpaperDisabled()) {
      isWallpaperEnabled = false;
    }
    isShareEnabled = true;
    parentHelper = new AndromoActivity.ParentHelper();
  }
  
  /**
   * Binds the thumbnail file names from photo_index_files to square image cells; the item count is
   * the length of that array. Each bind asks the shared ImageLoader for the drawable under the
   * asset path.
   */
  public static final class PhotoAdapter
    extends RecyclerView.Adapter
  {
    private ImageLoader imageLoader = null;
    Resources resources;
    private final LayoutInflater inflater;
    String[] photoFiles;
    private int thumbSize;
    private OnPhotoClickListener clickListener;
    int arrayResId = R.array.Gallery66253_photo_index_files;
    
    public PhotoAdapter(Context context, int width, OnPhotoClickListener listener)
    {
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageLoader.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = this.resources.getStringArray(this.arrayResId);
      this.thumbSize = width;
      this.clickListener = listener;
    }
    
    @Override
    public final int getItemCount()
    {
      return this.photoFiles.length;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
      PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
      if ((holder != null) && (holder.thumbnail != null))
      {
        // The path prefix matches the one getAssetPath uses, so a thumbnail and its photo live in
        // the same asset folder.
        String assetPath = "Gallery66253/gallery_0/" + this.photoFiles[position];
        ImageLoadRequest request = new ImageLoadRequest(holder.thumbnail, assetPath);
        // The tag keeps the asset path while no drawable has come back; a drawable returned at
        // once is shown and the tag is cleared.
        holder.thumbnail.setTag(assetPath);
        
        BitmapDrawable d = this.imageLoader.loadDrawable(assetPath, request);
        if (d != null)
        {
          holder.thumbnail.setImageDrawable(d);
          holder.thumbnail.setTag(null);
        }
      }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
      // attachToRoot is false because RecyclerView attaches the item view itself.
      View photoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      
      return new PhotoViewHolder(photoView, this.thumbSize, this.clickListener);
    }
    
    /**
     * Holds one thumbnail cell sized thumbSize by thumbSize. Taps go to the listener with the
     * holder's adapter position, and a context menu is registered only when wallpaper or share is
     * enabled.
     */
    public static final class PhotoViewHolder
      extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      private OnPhotoClickListener listener;
      ImageView thumbnail = null;
      
      public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener listener)
      {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        if ((Gallery66253.isWallpaperEnabled) || (Gallery66253.isShareEnabled)) {
          itemView.setOnCreateContextMenuListener(this);
        }
        this.thumbnail = itemView.findViewById(R.id.thumbnail);
        if (this.thumbnail != null) {
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
        }
      }
      
      @Override
      public final void onClick(View view)
      {
        if (this.listener != null)
        {
          int position = getAdapterPosition();
          this.listener.openPhotoContent(position);
        }
      }
      
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
      {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery66253.isWallpaperEnabled) {
          // Group ids 1 and 3 and the position as item id are what onContextItemSelected decodes.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (Gallery66253.isShareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
  
  /**
   * Listens for WALLPAPER_CHANGED. It shows the success toast only while wallpaperPending is set,
   * then clears the flag, so one wallpaper set from this screen gives one message and changes made
   * elsewhere give none.
   */
  final class WallpaperSetReceiver
    extends BroadcastReceiver
  {
    WallpaperSetReceiver() {}
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (Gallery66253.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery66253.this.wallpaperPending = false;
      }
    }
  }
}
