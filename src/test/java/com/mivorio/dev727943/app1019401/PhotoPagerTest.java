/*
 * Robolectric tests of the photo pager. It opens at the index_position extra or at 0, and shows
 * each page's title, caption and cached photo. The captions toggle must survive a recreate and
 * carry across pages. Pages are reached through the pager adapter's per-position fragment
 * references.
 */
package com.mivorio.dev727943.app1019401;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.resetGlide();
    }

    private static View page(Gallery212763_Content activity, int position) {
        Fragment fragment = activity.pagerAdapter.pages.get(position).get();
        return fragment.getView();
    }

    private static void assertCaptions(Gallery212763_Content activity, int visibility, int... positions) {
        for (int position : positions) {
            assertEquals(visibility, page(activity, position).findViewById(R.id.title).getVisibility());
            assertEquals(visibility, page(activity, position).findViewById(R.id.caption).getVisibility());
        }
    }

    @Test
    public void opensAtTheGivenPhotoAndKeepsCaptionsToggledAcrossARecreate() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery212763_Content.class).putExtra("index_position", 2);
        ActivityController<Gallery212763_Content> controller = Robolectric.buildActivity(Gallery212763_Content.class, intent).setup();
        Gallery212763_Content activity = controller.get();
        assertEquals(2, activity.pager.getCurrentItem());
        // Position 2 is the third photo, photo_3.jpg, titled Blue.
        assertEquals("Blue", ((TextView) page(activity, 2).findViewById(R.id.title)).getText().toString());
        assertEquals("A blue photo", ((TextView) page(activity, 2).findViewById(R.id.caption)).getText().toString());
        final ImageView photo = (ImageView) page(activity, 2).findViewById(R.id.photo);
        assertTrue(TestSupport.idleUntil(() -> photo.getDrawable() != null));
        String path = "Gallery212763/gallery_1019401_727943_212763/photo_3.jpg";
        // A null task works here only because the lookup hits; a miss would call execute on it.
        assertSame(ImageCache.getInstance(activity).getDrawable(path, null), photo.getDrawable());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        // Toggling hides the captions on the current page and on its neighbours 1 and 3, which the
        // pager already holds.
        assertCaptions(activity, View.INVISIBLE, 1, 2, 3);

        controller.recreate();
        activity = controller.get();
        // After the recreate, the hidden state comes back on every restored page.
        assertCaptions(activity, View.INVISIBLE, 1, 2, 3);
        final ImageView restored = (ImageView) page(activity, 2).findViewById(R.id.photo);
        assertTrue(TestSupport.idleUntil(() -> restored.getDrawable() != null));

        activity.pager.setCurrentItem(0, false);
        // Page 0 is created after the toggle and still starts hidden, so the state is shared
        // rather than kept per page.
        assertCaptions(activity, View.INVISIBLE, 0);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        // Toggling again shows the captions on page 0 and on its neighbour 1.
        assertCaptions(activity, View.VISIBLE, 0, 1);
    }

    @Test
    public void withoutAnIndexOpensTheFirstPhotoWithCaptionsShownAndSoRestoresThem() {
        Gallery212763_Content activity = Robolectric.buildActivity(Gallery212763_Content.class).setup().get();
        assertEquals(0, activity.pager.getCurrentItem());
        // With no extra the pager starts at 0, with captions shown on that page and its neighbour.
        assertCaptions(activity, View.VISIBLE, 0, 1);

        // A saved state without "CaptionState" restores the captions shown.
        activity = Robolectric.buildActivity(Gallery212763_Content.class).setup(new Bundle()).get();
        assertCaptions(activity, View.VISIBLE, 0, 1);
    }
}
