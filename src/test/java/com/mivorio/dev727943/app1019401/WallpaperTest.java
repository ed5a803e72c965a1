/*
 * Robolectric tests of the long-press wallpaper item in the grid activity Gallery212763 and the
 * pager activity Gallery212763_Content. Before each test, setUp registers MediaRows as the media
 * store. Each test then picks the menu item through longPressAndChoose and feeds permission
 * results by hand. It checks the exported file against the asset's bytes, and assertOffered checks
 * the chooser that was started. MediaRows numbers rows from 1 in the order paths are added, and
 * the row arguments given to assertOffered rely on that.
 */
package com.mivorio.dev727943.app1019401;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.content.DialogInterface;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Asset folder of the photos; asset() reads the expected bytes from here, such as photo_2.jpg.
     */
    private static final String FOLDER = "Gallery212763/gallery_1019401_727943_212763/";
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * JUnit makes a new test instance for each test, so paths starts empty every time.
     */
    private final MediaRows mediaRows = new MediaRows();

    /** The platform's media store as it serves an app of target 28: image rows found by _data. */
    public static class MediaRows extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row carries only the id, so this works only for a one-column projection, as
            // addRow throws when the value count differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the first selection argument is matched, exactly, against the stored paths; the
            // selection text itself is ignored.
            int index = paths.indexOf(selectionArgs[0]);
            if (index >= 0) {
                // The first path added answers with id 1.
                cursor.addRow(new Object[]{index + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A duplicate path is appended again, and query then still finds its first index.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new list size, so the second insert returns id 2, the same id query
            // gives for that path.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deleting removes nothing and reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registered before each test so media store queries and inserts from the activities reach
        // mediaRows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaRows);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetGlide();
    }

    /** Opens the view's long-press menu and chooses the item with that title. */
    static void longPressAndChoose(Activity activity, View view, int title) {
        // A real menu lets the view's own context menu handler fill it, as a long press would.
        ContextMenu menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Matched by title text resolved from the activity's resources, not by item id.
            if (activity.getString(title).equals(item.getTitle().toString())) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        // Reached when the view added no item with that title.
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    private static File export(String name) {
        // The expected export location: a fixed subfolder of the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Marshmello Wallpaper/" + name);
    }

    private static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    /** The ATTACH_DATA chooser started last carries the media row of the exported file. */
    private static void assertOffered(Activity activity, int row) {
        // The returned intent is taken out of the queue; if nothing was started, the next line
        // throws NullPointerException.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The expected row is the id that MediaRows gave the exported path.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
    }

    @Test
    public void fromTheGridTheGrantResumesTheSetAndEachExportGetsItsOwnName() throws Exception {
        // setup() runs the lifecycle through resume and layout, so the RecyclerView has children;
        // child 1 is the second photo.
        Gallery212763 gallery = Robolectric.buildActivity(Gallery212763.class).setup().get();
        View second = gallery.recyclerView.getChildAt(1);
        longPressAndChoose(gallery, second, R.string.photo_context_menu_wallpaper);
        // Storage is not granted yet, so choosing the item asks for it with request code 2 instead
        // of exporting.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Clearing the queue leaves assertOffered to see only what the export starts.
        shadowOf(gallery).clearNextStartedActivities();
        // The first export's row is in the media store already; the second one's is inserted.
        mediaRows.paths.add(export("wallpaper.jpg").getAbsolutePath());

        // Only a grant for request code 2 resumes the set.
        gallery.onRequestPermissionsResult(2, STORAGE, DENIED);
        // Neither a denial for code 2 nor a grant for another code may export or start anything.
        gallery.onRequestPermissionsResult(3, STORAGE, GRANTED);
        assertFalse(export("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Granted in the shadow application as well before the result arrives, so a permission
        // check made during the export passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, STORAGE, GRANTED);
        // Grid position 1 maps to photo_2.jpg, since the asset names count from 1.
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(export("wallpaper.jpg").toPath()));
        // Row 1 because the path was added before the export, so the path is found by query and
        // not inserted.
        assertOffered(gallery, 1);

        // The permission is held now, so this choice exports at once, with no request.
        longPressAndChoose(gallery, second, R.string.photo_context_menu_wallpaper);
        // wallpaper.jpg exists, so the new file is wallpaper1.jpg; MediaRows has no row for it, so
        // it is inserted as row 2.
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(export("wallpaper1.jpg").toPath()));
        assertOffered(gallery, 2);
    }

    @Test
    public void fromThePagerTheRationaleAsksFirstThenTheCurrentPhotoIsSet() throws Exception {
        // With the rationale flag set, the app shows its explanation dialog before any request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // Position 3 opens the pager on the fourth photo, photo_4.jpg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery212763_Content.class).putExtra("index_position", 3);
        Gallery212763_Content activity = Robolectric.buildActivity(Gallery212763_Content.class, intent).setup().get();
        // The page at position 3 must already exist after setup(); its photo view is the
        // long-press target.
        View photo = activity.pagerAdapter.pages.get(3).get().getView().findViewById(R.id.photo);

        longPressAndChoose(activity, photo, R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the click.
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the dialog must not lead to any permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        longPressAndChoose(activity, photo, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog leads to the same request code 2 as the grid.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, GRANTED);
        assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(export("wallpaper.jpg").toPath()));
        // MediaRows starts empty here, so the export is inserted and gets row 1.
        assertOffered(activity, 1);
    }

    @Test
    public void withNoTakerThePickerOpensElseTheStreamIsSetAndToastedOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        // A picker registered for ACTION_SET_WALLPAPER makes that intent resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery212763 gallery = Robolectric.buildActivity(Gallery212763.class).setup().get();

        longPressAndChoose(gallery, gallery.recyclerView.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // With a picker available, the item opens the picker instead of setting the wallpaper
        // directly.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());

        // A change that this app did not start shows no toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // A television has no wallpaper picker: the photo goes straight to the WallpaperManager.
        RuntimeEnvironment.setQualifiers("+television");
        longPressAndChoose(gallery, gallery.recyclerView.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // A non-null system bitmap shows that WallpaperManager received the photo.
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // This change was started by the app, so its success toast appears.
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A further change broadcast adds no toast, so the toast shows once per set.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
