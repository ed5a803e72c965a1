package com.mivorio.dev727943.app1019401;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.resetGlide();
    }

    @Test
    public void gridShowsEveryThumbnailAndATapOpensThatPhoto() throws Exception {
        Activity activity = TestSupport.build(TestSupport.launcherIntent()).setup().get();
        Gallery212763 gallery = (Gallery212763) activity;
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery212763_photo_index_files);
        assertEquals(thumbnails.length, gallery.recyclerView.getChildCount());
        // 320x470: a third of 320 is 106, so 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) gallery.layoutManager).getSpanCount());

        for (int i = 0; i < thumbnails.length; i++) {
            final ImageView thumbnail = (ImageView) gallery.recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(TestSupport.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable));
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
        }

        gallery.recyclerView.getChildAt(2).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery212763_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index_position", -1));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
