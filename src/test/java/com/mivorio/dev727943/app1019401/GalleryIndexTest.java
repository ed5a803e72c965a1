/*
 * Robolectric tests of the photo index, Gallery212763. They check that its grid shows every
 * thumbnail from the resource array as an ARGB_8888 bitmap, that a tap starts the pager at that
 * position, that span count and column width follow the display, and that a late load does not
 * overwrite a rebound thumbnail. Glide is reset after each test, so no pending load or cached
 * state carries into the next.
 */
package com.mivorio.dev727943.app1019401;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.resetGlide();
    }

    @Test
    public void gridShowsEveryThumbnailAndATapOpensThatPhoto() throws Exception {
        // The activity is built from the launcher intent, so it is the one the manifest starts
        // first.
        Activity activity = TestSupport.build(TestSupport.launcherIntent()).setup().get();
        Gallery212763 gallery = (Gallery212763) activity;
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery212763_photo_index_files);
        assertEquals(thumbnails.length, gallery.recyclerView.getChildCount());
        // 320x470: a third of 320 is 106, so 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) gallery.layoutManager).getSpanCount());

        for (int i = 0; i < thumbnails.length; i++) {
            final ImageView thumbnail = (ImageView) gallery.recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails arrive asynchronously through Glide, so each one is waited for before its
            // bitmap is checked.
            assertTrue(TestSupport.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable));
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
        }

        gallery.recyclerView.getChildAt(2).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery212763_Content.class.getName(), next.getComponent().getClassName());
        // The tapped child's position travels as index_position, and CLEAR_TOP must be set on the
        // intent.
        assertEquals(2, next.getIntExtra("index_position", -1));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void spanCountAndColumnWidthFollowTheDisplay() throws Exception {
        // onCreate's examples: 1080x1920 gives 3 columns of 360, 1920x1080 gives 6 columns of 320.
        assertGrid("w1080dp-h1920dp", 3, 360);
        assertGrid("w1920dp-h1080dp", 6, 320);
    }

    private static void assertGrid(String qualifiers, int spanCount, int columnWidth) {
        // Qualifiers must be set before the activity is built, because the span count is chosen in
        // its onCreate.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Gallery212763 gallery = Robolectric.buildActivity(Gallery212763.class).setup().get();
        assertEquals(spanCount, ((GridLayoutManager) gallery.layoutManager).getSpanCount());
        // Column width is read from the first thumbnail's layout params: a display 1080 wide over
        // 3 columns gives 360.
        assertEquals(columnWidth, gallery.recyclerView.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void aLateLoadLeavesAViewThatWasReboundToAnotherPhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Gallery212763.PhotoAdapter adapter = new Gallery212763.PhotoAdapter(app, 80, null);
        ViewGroup parent = new FrameLayout(app);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        final ImageView view = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        adapter.onBindViewHolder(holder, 1);
        // Waiting for position 1 to load puts its picture in the cache, so binding position 1
        // again below is a cache hit.
        assertTrue(TestSupport.idleUntil(() -> view.getDrawable() != null));
        Drawable second = view.getDrawable();

        // Bound to the first photo, whose load starts, then rebound to the cached second one.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // The probe binds position 0 to a fresh view and waits until it shows, which gives the
        // earlier load for position 0 time to reach the first view.
        RecyclerView.ViewHolder probe = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(probe, 0);
        final ImageView probeView = (ImageView) probe.itemView.findViewById(R.id.thumbnail);
        assertTrue(TestSupport.idleUntil(() -> probeView.getDrawable() != null));
        // The first view still holds the same drawable object, so the late load, whose path no
        // longer matched the tag, left it alone.
        assertSame(second, view.getDrawable());
    }
}
