/*
 * Shows the bundled photos listed in resource string arrays as swipeable pages, loaded from the
 * app's assets, with a caption toggle, sharing and setting a photo as wallpaper. A page position
 * turns into an asset path through getPhotoAssetPath. Sharing copies that asset into private app
 * storage and hands it out through a FileProvider URI. Setting a wallpaper first checks the
 * storage permission, then exports the photo to the public Pictures folder, finds or creates its
 * MediaStore row and offers an attach-data chooser, or writes the asset directly through
 * WallpaperManager. Caption visibility is one shared flag that is applied to every live page and
 * kept across recreation, and a receiver registered in onCreate and unregistered in onDestroy
 * confirms the wallpaper changes that this activity itself started.
 */
package com.mivorio.dev727943.app1019401;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery212763_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate moves the pager to the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean applyIndexFromExtras = true;
    /**
     * Fixed at construction from WallpaperPolicy; it gates the wallpaper menu entries, the context
     * menu entry and setWallpaperAt itself.
     */
    private boolean wallpaperEnabled = !WallpaperPolicy.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Static, so every instance of this screen shares one helper for the ad decision.
     */
    private static MivorioActivity.SettingsHelper sharedSettings = new MivorioActivity.SettingsHelper();
    /**
     * Set to 2 before any request; onRequestPermissionsResult compares against the literal 2, so
     * both values have to change together.
     */
    private int storagePermissionRequestCode;
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the change
     * broadcast arrives, so the success toast appears only for changes this activity made.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Current caption visibility, handed to each new fragment and pushed to live ones; replaced in
     * onCreate from saved state and flipped by the captions menu item.
     */
    private boolean captionState = this.captionsEnabled;
    /**
     * Assigned in onCreate before the adapter exists, so fragments built by getItem receive a
     * non-null cache from ImageCache.getInstance.
     */
    private ImageCache imageCache = null;

    /**
     * Builds one PhotoViewerFragment per entry of the files array and remembers each live fragment
     * by position, so the caption toggle can reach pages that are already built.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references let fragments be collected after destroyItem; entries are cleared but
         * never removed, so a lookup may return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> pages = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager still holds for this position, or
            // calls getItem to build one; either way the stored reference is replaced.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment result = (PhotoViewerFragment) item;
                WeakReference<Fragment> pageRef = this.pages.get(position);
                if (pageRef != null) {
                    pageRef.clear();
                }
                this.pages.put(position, new WeakReference<>(result));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared; the map key stays and is overwritten on the next
            // instantiateItem for this position.
            WeakReference<Fragment> pageRef = this.pages.get(position);
            if (pageRef != null) {
                pageRef.clear();
            }
        }

        @Override
        public final Fragment getItem(int position) {
            // The files, titles and captions arrays are read by the same index, so they must be
            // the same length as files, which getCount uses; page 3 takes files[3], titles[3] and
            // captions[3].
            Resources resources = Gallery212763_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery212763_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery212763_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery212763_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    // The path prefix matches the one in getPhotoAssetPath, so pages and share or
                    // wallpaper actions name the same asset.
                    return PhotoViewerFragment.newInstance("Gallery212763/gallery_1019401_727943_212763/" + files[position], titles[position], captions[position], Gallery212763_Content.this.captionState, Gallery212763_Content.this.imageCache);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            // Reads the array on every call, so the page count follows whatever the resources
            // hold.
            String[] files = Gallery212763_Content.this.getResources().getStringArray(R.array.Gallery212763_photo_files);
            return files.length;
        }
    }

    private Uri exportPhotoToStorage(int index, boolean forWallpaper) {
        String filename;
        File localDest;
        String targetUrl;
        String extension;
        Uri targetUri;
        String assetSource = getPhotoAssetPath(index);
        if (assetSource != "") {
            Uri assetUri = Uri.parse(assetSource);
            if (assetUri != null) {
                String pathName = assetUri.getLastPathSegment();
                // The extension keeps its dot, taken from the last '.' in the asset's file name.
                String assetExtension = pathName.substring(pathName.lastIndexOf("."));
                // For a wallpaper the base name is "wallpaper" plus the asset's extension, so an
                // asset ending in ".png" is saved as wallpaper.png, or wallpaper1.png if that
                // exists.
                if (forWallpaper) {
                    if (pathName == null || "".equals(pathName)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = pathName.substring(pathName.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else if (pathName == null || "".equals(pathName)) {
                    filename = "image";
                    extension = ".jpg";
                } else {
                    filename = pathName;
                    extension = assetExtension;
                }
                File localDir = null;
                // Both branches resolve to the same subfolder of Pictures; the older branch builds
                // the path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    localDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Marshmello Wallpaper");
                } else {
                    localDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Marshmello Wallpaper");
                }
                // The mkdirs result is not checked; a missing folder shows up later as an
                // IOException from the copy.
                if (!localDir.exists()) {
                    localDir.mkdirs();
                }
                String localPath = localDir.getAbsolutePath();
                if (localPath != null) {
                    targetUrl = uniqueFileUrl(localPath, filename, extension);
                } else {
                    targetUrl = null;
                }
                if (targetUrl != null) {
                    targetUri = Uri.parse(targetUrl);
                    if (targetUri != null) {
                        localDest = new File(targetUri.getPath());
                    } else {
                        localDest = null;
                    }
                } else {
                    localDest = null;
                    targetUri = null;
                }
                if (localDest != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetSource), localDest);
                        // Scanning makes the new file visible to the gallery and lets
                        // setWallpaperAt find its MediaStore row by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // The partly written file is removed, but targetUri is still returned, so
                        // callers look at the file on disk rather than trusting the URI alone.
                        localDest.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    // Appends an increasing counter to the base name until no such file exists.
    private static String uniqueFileUrl(String dirName, String baseFilename, String fileExt) {
        int count;
        String fileName = baseFilename + fileExt;
        File file = new File(dirName, fileName);
        int count2 = 0;
        while (true) {
            count = count2;
            if (!file.exists()) {
                break;
            }
            count2 = count + 1;
            fileName = baseFilename + count2 + fileExt;
            file = new File(dirName, fileName);
        }
        return "file://" + dirName + File.separator + fileName;
    }

    /**
     * Positions outside the adapter range are ignored, which covers position + 1 past the last
     * page in onPageScrolled; instantiateItem returns the existing fragment or builds one.
     */
    private void updateFragmentCaption(int position, boolean visible, boolean animate) {
        PhotoViewerFragment fragment;
        if (position >= 0 && position < this.pagerAdapter.getCount() && (fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position)) != null) {
            fragment.setCaptionVisible(visible, animate);
        }
    }

    /**
     * Streams the asset to localDest in 8 KB chunks; read and write errors are logged and rethrown
     * to the caller, and the finally block closes both streams, which also flushes the buffered
     * output to disk.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File localDest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(localDest));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * time in milliseconds plus the asset's extension, then shares it as a content URI. It returns
     * null when sharing is off, when the position has no asset, or when any step throws.
     */
    private Intent buildShareIntent(int position) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String assetSource = getPhotoAssetPath(position);
        if (assetSource == "") {
            return null;
        }
        String extension = assetSource.substring(assetSource.lastIndexOf("."));
        String localFileName = Long.toString(System.currentTimeMillis()) + extension;
        File localFile = new File(getFilesDir(), localFileName);
        try {
            try (InputStream assetStream = getAssets().open(assetSource);
                 FileOutputStream fos = new FileOutputStream(localFile)) {
                byte[] buf = new byte[1024];
                int len;
                // The loop ends on a read of 0 or -1, and try-with-resources closes both streams
                // before the URI is built.
                while ((len = assetStream.read(buf, 0, 1024)) > 0) {
                    fos.write(buf, 0, len);
                }
            }
            // The authority is the package name plus ".provider" and has to match the FileProvider
            // declared for this app, or getUriForFile throws and the method returns null.
            Uri localFileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", localFile);
            // The receiving app may read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, localFileUri);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the share intent in a chooser titled from resources; a null from buildShareIntent
     * passes through unchanged.
     */
    private Intent buildShareChooser(int position) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent intent = buildShareIntent(position);
        if (intent == null) {
            return null;
        }
        return Intent.createChooser(intent, getString(R.string.share_using));
    }

    /**
     * Returns "" for a negative or too large position and for a blank array entry; every caller
     * tests for "" before opening the asset.
     */
    private String getPhotoAssetPath(int position) {
        String[] photos = getResources().getStringArray(R.array.Gallery212763_photo_files);
        return (position < 0 || position >= photos.length || "".equals(photos[position])) ? "" : "Gallery212763/gallery_1019401_727943_212763/" + photos[position];
    }

    /**
     * Below Gingerbread, when no set-wallpaper intent is available, the asset is streamed straight
     * into WallpaperManager. Otherwise the photo is exported, matched to a MediaStore content URI
     * and offered through an attach-data chooser, with a direct write used only if no app can
     * handle it.
     */
    private void setWallpaperAt(int position) {
        if (!this.wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasSetWallpaperIntent()) {
            String path = getPhotoAssetPath(position);
            if (path != "") {
                try {
                    // The flag is raised before setStream because the change broadcast it waits
                    // for can arrive once the write lands; the catch lowers it so a later
                    // unrelated change shows no success toast.
                    this.wallpaperSetPending = true;
                    InputStream in = getResources().getAssets().open(path);
                    WallpaperManager.getInstance(this).setStream(in);
                    in.close();
                } catch (IOException e) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (this.wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is already true on this branch, so the export uses the
                // "wallpaper" base name.
                File file = new File(exportPhotoToStorage(position, this.wallpaperEnabled).getPath());
                String filePath = file.getAbsolutePath();
                Uri imageUri = null;
                // Looks up an existing image row whose _data column equals the exported file's
                // absolute path.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{filePath}, null);
                if (c != null && c.moveToFirst()) {
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID))));
                } else if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (c != null) {
                    c.close();
                }
                if (imageUri != null) {
                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAs.setDataAndType(imageUri, "image/*");
                    setAs.putExtra("mimeType", "image/*");
                    // The app picked in the chooser may read and write the URI.
                    setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // When WallpaperSupport offers its own fallback, that screen replaces the
                        // direct write.
                        if (WallpaperSupport.isFallbackAvailable()) {
                            WallpaperSupport.showFallback(this);
                            return;
                        }
                        try {
                            String fallbackPath = getPhotoAssetPath(position);
                            if (fallbackPath != "") {
                                try {
                                    this.wallpaperSetPending = true;
                                    InputStream fallbackStream = getResources().getAssets().open(fallbackPath);
                                    WallpaperManager.getInstance(this).setStream(fallbackStream);
                                    fallbackStream.close();
                                } catch (IOException e) {
                                    this.wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * The wallpaper export writes to shared storage, so WRITE_EXTERNAL_STORAGE is checked first.
     * If it is already granted, the current page is set at once; otherwise a rationale dialog or a
     * direct request follows, and the wallpaper is set later in onRequestPermissionsResult.
     */
    private void requestStoragePermissionAndSet() {
        this.storagePermissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String prompt = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        // Any button but the positive one closes the dialog without a request.
                        if (id == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery212763_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery212763_Content.this.storagePermissionRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(prompt).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            // Both request paths use code 2, the value onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaperAt(this.pager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass; a denial or an empty result array for code 2
        // does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaperAt(this.pager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag both visible pages get the current caption state without animation, so the
        // incoming page already matches.
        updateFragmentCaption(position, this.captionState, false);
        updateFragmentCaption(position + 1, this.captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        // Only the newly selected page is updated here; onPageScrolled handles the neighbour.
        updateFragmentCaption(position, this.captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    protected final boolean usesDrawer() {
        return true;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery212763_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        // The decision is delegated to the static shared helper with the key "none".
        return sharedSettings.shouldShowAd(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        AdLoader.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent;
        int index = this.pager.getCurrentItem();
        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    requestStoragePermissionAndSet();
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled && (intent = buildShareChooser(index)) != null) {
                    startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int selectedPosition;
        super.onCreate(savedInstanceState);
        setupContentView();
        // Saved state wins, defaulting to visible; a fresh start takes captionsEnabled.
        this.captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver reports only changes flagged
        // by wallpaperSetPending.
        registerReceiver(this.wallpaperSetReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // The 16 dp margin is 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // Without the extra, or with -1, the pager stays on its first page.
        if (this.applyIndexFromExtras) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // "index_position" is the key this screen reads for its starting page.
                selectedPosition = extras.getInt("index_position", -1);
            } else {
                selectedPosition = -1;
            }
            if (selectedPosition != -1) {
                this.pager.setCurrentItem(selectedPosition, false);
            }
        }
        AdLoader.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group ids 1 and 3 are what onContextItemSelected dispatches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Entries for features turned off are removed from the inflated menu before the share item
        // is added.
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                // The share action stays in the action bar rather than in the overflow menu.
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperSetReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page's caption animates; other pages still tracked in the adapter's
                // map switch instantly, and pages built later take the new state through getItem.
                this.captionState = !this.captionState;
                int currentPosition = this.pager.getCurrentItem();
                updateFragmentCaption(currentPosition, this.captionState, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> fragRef = this.pagerAdapter.pages.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (fragRef != null ? fragRef.get() : null);
                    if (!(i == currentPosition || fragment == null)) {
                        fragment.setCaptionVisible(this.captionState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // Goes through the permission check; the wallpaper is set immediately only if
                // storage access is already granted.
                requestStoragePermissionAndSet();
                return true;
            case R.id.share:
                // A null chooser, meaning sharing is off or the copy failed, is silently ignored.
                Intent chooser = buildShareChooser(this.pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and default as in onCreate and onSaveInstanceState.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // "CaptionState" is the key read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public final int getThemeResId() {
        int resId = super.getThemeResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and shows the success toast once for each pending
     * request, then clears the flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery212763_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery212763_Content.this.wallpaperSetPending = false;
            }
        }
    }
}
