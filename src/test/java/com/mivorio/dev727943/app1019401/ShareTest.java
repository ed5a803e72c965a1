/*
 * Robolectric tests of sharing. The grid shares an asset directly through FileAssetProvider. The
 * pager copies its photo into the files folder and shares the copy through another provider with
 * read permission. A failed copy starts no chooser. Every check compares the bytes read back with
 * the asset itself.
 */
package com.mivorio.dev727943.app1019401;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.resetGlide();
    }

    private static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** The ACTION_SEND inside the chooser that the activity started last. */
    private static Intent sent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the actual ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void theGridSharesTheAssetThroughTheAssetProvider() throws Exception {
        Gallery212763 gallery = Robolectric.buildActivity(Gallery212763.class).setup().get();
        // Grid child 2 is photo_3.jpg, since position n shows photo n+1.
        WallpaperTest.longPressAndChoose(gallery, gallery.recyclerView.getChildAt(2), R.string.photo_context_menu_share);
        Uri stream = sent(gallery).getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority names FileAssetProvider's class, and the bytes read back must equal the
        // asset's.
        assertEquals("com.mivorio.dev727943.app1019401.provider.FileAssetProvider", stream.getAuthority());
        assertArrayEquals(read(gallery.getAssets().open("Gallery212763/gallery_1019401_727943_212763/photo_3.jpg")),
                read(gallery.getContentResolver().openInputStream(stream)));
    }

    private static Gallery212763_Content pager() {
        // Position 1 selects photo_2.jpg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery212763_Content.class).putExtra("index_position", 1);
        return Robolectric.buildActivity(Gallery212763_Content.class, intent).setup().get();
    }

    @Test
    public void thePagerSharesACopyThroughTheFileProvider() throws Exception {
        Gallery212763_Content activity = pager();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent send = sent(activity);
        // FLAG_GRANT_READ_URI_PERMISSION must be set so the receiver may open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev727943.app1019401.provider", stream.getAuthority());
        File[] copies = activity.getFilesDir().listFiles();
        // Exactly one copy is written, named by digits with a .jpg suffix.
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().matches("\\d+\\.jpg"));
        assertArrayEquals(read(activity.getAssets().open("Gallery212763/gallery_1019401_727943_212763/photo_2.jpg")),
                read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void aFailedShareCopyStartsNothing() throws Exception {
        Gallery212763_Content activity = pager();
        // A plain file in place of the files folder makes the copy fail.
        File files = activity.getFilesDir();
        // Both steps must succeed, or the test would not be exercising a failed copy.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        // Nothing was started, not even a chooser without a stream.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
