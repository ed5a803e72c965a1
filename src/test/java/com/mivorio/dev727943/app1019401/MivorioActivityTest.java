/*
 * Robolectric tests of MivorioActivity's setup through its subclasses. They check titles and
 * subtitles on both screens, and no ads and no drawer on the index. On the pager they check the
 * overriding theme and a drawer that lists and starts the index.
 */
package com.mivorio.dev727943.app1019401;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MivorioActivityTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.resetGlide();
    }

    /** The photo index as the app builds it, noting whether its ads were set up. */
    public static class AdSpy extends Gallery212763 {
        boolean adsSetUp;

        @Override
        public void setupAds() {
            // Overriding setupAds records the call, since setupContentView calls it only when
            // shouldShowAd is true.
            adsSetUp = true;
        }
    }

    @Test
    public void bothScreensShowTheirTitlesAndNoAdNetworkSetsUpNoAds() {
        AdSpy index = Robolectric.buildActivity(AdSpy.class).setup().get();
        assertEquals("Photo Gallery", index.getTitle().toString());
        assertEquals("Photo Index", index.getSupportActionBar().getSubtitle());
        // The index uses no drawer, so the field was never assigned.
        assertNull(index.drawerLayout);
        assertFalse(index.adsSetUp);

        Gallery212763_Content photo = Robolectric.buildActivity(Gallery212763_Content.class).setup().get();
        assertEquals("Photo Gallery", photo.getTitle().toString());
        assertEquals("Photo", photo.getSupportActionBar().getSubtitle());
    }

    @Test
    public void thePagerRunsPinnedAndItsDrawerLeadsToThePhotoIndex() {
        Gallery212763_Content photo = Robolectric.buildActivity(Gallery212763_Content.class).setup().get();
        // The manifest gives the unpinned style; the pager swaps it for the pinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.getField(photo, "mThemeResource"));

        // clickMenuItem returns true only if onOptionsItemSelected handled home, which it does by
        // opening the drawer.
        assertTrue(shadowOf(photo).clickMenuItem(android.R.id.home));
        // The drawer opens over time, so a second of main-looper time passes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.drawerLayout.computeScroll(); // the drawer slides as it is drawn, which no frame does here
        assertTrue(photo.drawerLayout.isDrawerVisible(GravityCompat.START));
        // The list is child 1 because setupDrawer adds the content before it.
        ListView list = (ListView) photo.drawerLayout.getChildAt(1);
        assertEquals(1, list.getCount());
        assertEquals(photo.getString(R.string.Gallery212763_activity_title), list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        // The single entry starts the index activity by class name.
        assertEquals(Gallery212763.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
    }
}
