/*
 * Shows the app's bundled asset photos as a thumbnail grid and lets the user open, share or set
 * them as wallpaper. A tap passes the adapter position to a detail activity. A long-press menu
 * carries the photo index as its item id. The wallpaper action checks the storage write
 * permission, keeping the index in pendingPosition across the asynchronous request, then calls
 * setAsWallpaper. That method either streams the asset straight into WallpaperManager or exports
 * it to a public pictures folder and hands its media-store URI to a "set as" chooser.
 * wallpaperSetPending links the direct writes to the receiver that announces success.
 */
package com.mivorio.dev727943.app1019401;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

public class Gallery212763 extends MivorioActivity implements ItemClickListener {
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult only acts on request code
     * 2.
     */
    int permissionRequestCode;

	/**
	 * -1 means the category has not been looked up yet; onCreate fills it once per instance.
	 */
	int categoryId = -1;

    private int selectedIndex = -1;
    /**
     * Static, so the static nested ThumbnailViewHolder can read this flag while building click and
     * menu handling.
     */
    private static boolean canShare = true;
    /**
     * Evaluated once when the class loads, so a policy change after that is not seen until the
     * process restarts.
     */
    private static boolean canWallpaper = !WallpaperPolicy.isRestricted();
	/**
	 * Set true just before a direct WallpaperManager write and cleared on failure or by
	 * WallpaperChangeReceiver after its toast. The chooser route never sets it, so no success
	 * toast follows a wallpaper set through another app.
	 */
	private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value gives a plain
     * vertical list.
     */
    private int layoutType = 1;
    /**
     * Photo index saved when the wallpaper action starts, because the permission result arrives
     * later in a separate callback.
     */
    private int pendingPosition;

    private static MivorioActivity.SettingsHelper settingsHelper = new MivorioActivity.SettingsHelper();

    private Uri exportAssetImage(int photoIndex, boolean isWallpaper) {
        String sourcePath = getAssetPath(photoIndex);
        if ("" != sourcePath) {
            Uri sourceUri = Uri.parse(sourcePath);
            if (null != sourceUri) {
                File targetFile = null;
                String fileName = sourceUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".png", so it can be appended straight
                // to a new base name.
                String ext = fileName.substring(fileName.lastIndexOf("."));
                String wallpaperDir = "Marshmello Wallpaper";

                // Wallpaper exports always use the base name "wallpaper" with the source
                // extension; other exports keep the source file name.
                if (isWallpaper) {
                    if (null != fileName && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                }
                else if (null == fileName || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }

                File wallpaperHome;

                // getExternalStoragePublicDirectory exists from API 8 (Froyo) on; older systems
                // get the same Pictures path built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperHome = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + wallpaperDir);
                }
                else {
                    wallpaperHome = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + wallpaperDir);
                }
                // mkdirs also creates missing parent folders; its result is not checked, so a
                // failure shows up later as an IOException in the copy.
                if (!wallpaperHome.exists())
                    wallpaperHome.mkdirs();

                String targetUri = wallpaperHome.getAbsolutePath();
                if (null != targetUri) {
                    targetUri = uniqueFileUri(targetUri, fileName, ext);
                }

                Uri resourceUri = null;
                if (null != targetUri) {
                    resourceUri = Uri.parse(targetUri);
                    if (resourceUri != null) {
                        targetFile = new File(resourceUri.getPath());
                    }
                }

                // The media scan broadcast is sent only after the copy completes. A failed copy is
                // deleted, so the returned URI names no file.
                if (null != targetFile) {
                    //copy the asset to the file
                    AssetManager manager = getResources().getAssets();
                    try {
                        // openFd needs an asset stored uncompressed in the package; for a
                        // compressed one it throws, which lands in the catch below.
                        AssetFileDescriptor descriptor = manager.openFd(sourcePath);
                        copyAssetToFile(descriptor, targetFile);

                        // Scanning runs asynchronously, so setAsWallpaper's media-store query
                        // right after this may not find the row yet, which is why it falls back to
                        // an insert.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(resourceUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return resourceUri;
            }
        }

        return null;
    }

    private static String uniqueFileUri(String path, String fileName, String ext) {
        int counter = 0;
        String testFile = fileName + ext;
        File file = new File(path, testFile);
        while (file.exists()) {
            testFile = fileName + ++counter + ext;
            file = new File(path, testFile);
        }
        return "file://" + path + File.separator + testFile;
    }

    /**
     * Streams the asset into target in 8 KB chunks. Errors are printed and rethrown so
     * exportAssetImage can delete the partial file and show its failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File target) throws IOException {
        InputStream input = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int len;
            input = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            // read returns -1 at end of stream; only len bytes are written because the last chunk
            // is usually shorter than the buffer.
            while ((len = input.read(buffer)) != -1) {
              out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (null != input) input.close();
                // Closing the BufferedOutputStream flushes its remaining buffered bytes; without
                // this close, the tail of the copied image would be lost.
                if (null != out) out.close();

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Adapter whose item count is the length of the photo index file-name array. Each bind turns a
     * position into an asset path and asks ImageCache for the thumbnail.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;

        /**
         * Positions from this array are used as indexes into a different array in getAssetPath, so
         * the two must line up entry for entry for the menu actions to hit the photo that was
         * pressed.
         */
        int photoFilesResId = R.array.Gallery212763_photo_index_files;
        String[] photoFiles;
        Resources resources;

        /**
         * Edge length in pixels for the square thumbnails; onCreate passes the computed grid
         * column width.
         */
        private int thumbSize;
        private final LayoutInflater inflater;

        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            super ();
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbSize = thumbSize;
            this.clickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {

            Context context = parent.getContext();

            // attachToRoot is false because RecyclerView attaches item views itself.
            View v = LayoutInflater.from(context).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailViewHolder(v, thumbSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder) holder;
            if ((thumbHolder != null) && (thumbHolder.thumbnail != null)) {
                // Same folder prefix as getAssetPath, so thumbnails and exports read the same
                // asset tree.
                final String imageUri = "Gallery212763/gallery_1019401_727943_212763/" + photoFiles[pos];
                ImageLoadTask imageTask = new ImageLoadTask(thumbHolder.thumbnail, imageUri);
                // The tag names the asset the view currently expects, since recycled holders are
                // rebound to other positions. It is cleared only when the cache returns a drawable
                // at once. Otherwise the view keeps the tag and is left to imageTask.
                thumbHolder.thumbnail.setTag(imageUri);
                BitmapDrawable d = imageCache.getDrawable(imageUri, imageTask);
                if (null != d) {
                    thumbHolder.thumbnail.setImageDrawable(d);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * Static nested class, so it reaches only the outer class's static flags and gets the
         * listener through its constructor.
         */
        public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View v, int thumbSize, ItemClickListener listener) {
                super(v);
                this.listener = listener;
                v.setOnClickListener(this);

                // The menu listener is registered only when at least one action is enabled, so
                // with both disabled a long-press shows no menu.
                if ((true == canWallpaper) || (true == canShare))
                    v.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes each menu item's id. If it is
                // RecyclerView.NO_POSITION (-1), onContextItemSelected hands the item to the
                // superclass.
                int index = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (true == canWallpaper) {
                    // Group ids are the action keys onContextItemSelected switches on: 1 means
                    // wallpaper and 3 means share.
                    contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (true == canShare) {
                    contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onPhotoClicked(position);
                }
            }

        }
    }

    /**
     * Two routes. Before Gingerbread, and without the set-wallpaper intent support, the asset is
     * streamed straight into WallpaperManager. Otherwise the asset is exported, its media-store
     * content URI is found or created, and an ACTION_ATTACH_DATA chooser is started. If no
     * activity can take it, the fallback screen or the direct stream is used.
     */
    private void setAsWallpaper(int photoIndex) {
        if (false == canWallpaper) {
            return;
        }

        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.hasSetWallpaperIntent()) {
            String assetUri = getAssetPath(photoIndex);

            if ("" != assetUri) {
                try {
                    // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                    // follows triggers the success toast in WallpaperChangeReceiver.
                    wallpaperSetPending = true;

                    InputStream ims = getResources().getAssets().open(assetUri);

                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(ims);
                    ims.close();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else if (true == canWallpaper) {
            String imgUri = getAssetPath(photoIndex);
            if ("" != imgUri) {

                // canWallpaper is true in this branch, so the export uses the "wallpaper" base
                // name.
                Uri resourceUri = exportAssetImage(photoIndex, canWallpaper);
                File resourceFile = new File(resourceUri.getPath());

                String filePath = resourceFile.getAbsolutePath();

                // Ask the media store for the id of the exported file
                ContentResolver resolver = getContentResolver();
                // Looks up the row whose DATA column equals the exported file's absolute path; a
                // scan still in progress can leave this empty.
                Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath}, null);
                Uri media_uri = null;
                if (c != null && c.moveToFirst()) {
                    final int id_idx = c.getColumnIndex(MediaStore.MediaColumns._ID);
                    // Appending the row id to the images collection URI gives a content URI that
                    // other apps can open with the granted permission.
                    media_uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getInt(id_idx)));
                } else {
                    if (resourceFile.exists()) {
                        // we do not have an entry in the database for this file yet; add it
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        // The new row gets only the file path; insert may return null, in which
                        // case no chooser is shown.
                        media_uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                if (c != null) {
                    c.close();
                }
                if (media_uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(media_uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants let the chosen app read the media URI without holding storage
                    // permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // No activity found to receive the intent
                        if (WallpaperSupport.isFallbackAvailable()) {
                            WallpaperSupport.showFallback(this);
                        }
                        else {
                            try {
                                if (imgUri != "") {
                                    try {
                                        // Same direct WallpaperManager route as the
                                        // pre-Gingerbread branch, used when no app answers the
                                        // attach intent and no fallback exists.
                                        wallpaperSetPending = true;

                                        InputStream ims = getResources().getAssets().open(imgUri);

                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(ims);
                                        ims.close();
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nullEx) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

	/**
	 * Maps a photo index to its full asset path under the gallery folder, or to the empty marker
	 * when the array entry is empty. An index outside the array throws.
	 */
	private String getAssetPath(int photoIndex) {
		String[] index_source = getResources().getStringArray(R.array.Gallery212763_photo_files);
		String source = index_source[photoIndex];
		if (!"".equals(source)) {
            source = "Gallery212763/gallery_1019401_727943_212763/" + source;
		} else {
			// The literal is the no-photo marker that callers compare against.
			source = "";
		}

		return source;
	}


	/**
	 * Receives every wallpaper change, including ones made by other apps, but toasts only while a
	 * direct set from this activity is pending. It then clears the flag, so one direct set gives
	 * at most one toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver is live for the whole
		// activity lifetime; the two calls must stay paired.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (categoryId == -1) {
			categoryId = AppInfo.getCategoryId(Gallery212763.this);
		}

        setupContentView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Column width starts at a third of the smaller screen side. The span is then rounded
            // up and the width recomputed so the columns fill the full width. Example: 1920x1080
            // gives min(640,360)=360, span 1920/360=5, raised to 6 because 5.33>5, and width
            // 1920/6=320. At 1080x1920 it stays 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            spanCount = display.getWidth() / columnWidth;
            if (spanCount < ((double) display.getWidth() / columnWidth)) ++spanCount;
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The recomputed column width becomes the thumbnail size, and this activity receives
            // thumbnail taps.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (1 == layoutType) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

    /**
     * The item id holds the photo index set in onCreateContextMenu, and the group id selects the
     * action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int photoIndex = item.getItemId();
        if (photoIndex == -1) return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case 1:
                if (true == canWallpaper) {
                    // The request code and index are stored first so onRequestPermissionsResult
                    // can resume the same photo once the user answers.
                    permissionRequestCode = 2;
                    pendingPosition = photoIndex;

                    int permission = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog uses one listener for both buttons: OK requests the
                        // permission and Cancel does nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            // Request the permission
                                            ActivityCompat.requestPermissions(
                                                    Gallery212763.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            return;
                                        }
                                        default: { // BUTTON_NEGATIVE:
                                            break;
                                        }
                                    }
                                }
                            };
                            final AlertDialog dialog = new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, ok)
                                    .setNegativeButton(android.R.string.cancel, ok)
                                    .create();
                            dialog.show();
                        } else {

                            // The literal 2 matches permissionRequestCode and the case handled in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(
                                    this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // We already have permission, so handle as normal
                        setAsWallpaper(pendingPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (true == canShare) {
                    Intent i = null;
                    if (true == canShare) {
                        i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/jpeg");
                        String imgUri = getAssetPath(photoIndex);
                        if ("" != imgUri) {
                            // The stream URI points at the app's asset content provider, with the
                            // asset path appended, so sharing needs no exported file or storage
                            // permission.
                            i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev727943.app1019401.provider.FileAssetProvider/" + imgUri));
                            i = Intent.createChooser(i, getString(R.string.share_using));
                        } else {
                            i = null;
                        }
                    }
                    // Every branch returns true, so the menu event counts as handled even when no
                    // share intent was started.
                    if (null != i) {
                        startActivity(i);
                        return true;
                    } else
                        return true;
                } else
                    return true;

            default:
                return super.onContextItemSelected(item);
        }
    }


	@Override
	public void onBackPressed()
	{
      super.onBackPressed();
	}
	
	@Override
	protected boolean usesDrawer() { return false; }

	@Override
	public String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getScreenTitle() {
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery212763_activity_title);
	}
	
	@Override
	protected boolean shouldShowAd() {
		return settingsHelper.shouldShowAd(this, "none");
	}
	
	@Override
	protected void onPause(){
       	super.onPause();
    }
	
	@Override
    protected void onResume(){
       	super.onResume();
	}
	
	@Override
    protected void onStart(){
		super.onStart();
    }
	
	@Override
    protected void onStop(){
       	super.onStop();
    }
	
	@Override
	protected void setContentLayout() {
		
		
		// onCreate looks up R.id.recycler and R.id.contentAdLayout, so this layout is expected to
		// provide them; a missing recycler only skips the grid setup.
		setContentView(R.layout.photo_index_main);

	}

    @Override
    public void onPhotoClicked(int position) {
        try {
            // The detail activity is found by name at run time; if that class is absent, the tap
            // is silently ignored.
            Class<?> imageActivityClass = Class.forName("com.mivorio.dev727943.app1019401.Gallery212763_Content");
            Intent intent = new Intent(this, imageActivityClass);
            // CLEAR_TOP means that if the detail activity is already on the back stack, the
            // activities above it are finished rather than a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException exc) {
            // do nothing
        }
    }


    @Override
    public void setupAds() {
        super.setupAds();
        AdLoader.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Case 2 is the wallpaper permission request from onContextItemSelected. A cancelled
        // request gives an empty grantResults, which is why its length is checked before reading
        // index 0.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission is granted.
                    setAsWallpaper(pendingPosition);

                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
