/*
 * Drives the two screens in order, printing each screen's title, subtitle and thumbnail count, and
 * drawing its decor view into a PNG file.
 */
package com.mivorio.dev727943.app1019401;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part and no more. It starts the launcher activity, taps the first
 * thumbnail, starts what the tap asked for, and saves a picture of each screen under target/.
 * Run it with: mvn -B test -Dtest=GalleryStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStart {
    @Test
    public void start() throws Exception {
        Activity index = TestSupport.build(TestSupport.launcherIntent()).setup().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        System.out.println("Screen: " + index.getTitle() + " / " + ((AppCompatActivity) index).getSupportActionBar().getSubtitle());
        System.out.println("Thumbnails: " + grid.getChildCount());
        save(index, "index");

        grid.getChildAt(0).performClick();
        // Robolectric records started activities instead of running them, so the recorded intent
        // is built and set up by hand.
        Intent tapped = shadowOf(index).getNextStartedActivity();
        Activity photo = TestSupport.build(tapped).setup().get();
        System.out.println("Screen: " + photo.getTitle() + " / " + ((AppCompatActivity) photo).getSupportActionBar().getSubtitle());
        save(photo, "photo");
        // Glide is reset here because the class has no @After method.
        TestSupport.resetGlide();
    }

    private static void save(Activity activity, String name) throws Exception {
        TestSupport.idleUntil(() -> false); // five seconds in which Glide delivers the pictures
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so target/ must exist there when the test
        // runs.
        File file = new File("target", "screen-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
