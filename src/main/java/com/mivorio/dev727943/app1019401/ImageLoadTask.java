/*
 * Loads an asset picture through Glide, stores it in ImageCache, and shows it only if the target
 * view still carries the same path in its tag. Callers set that tag before calling execute.
 */
package com.mivorio.dev727943.app1019401;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Loads one asset into one view through Glide, so that GlideConfiguration applies. */
public class ImageLoadTask extends SimpleTarget<Bitmap> {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void execute() {
        // Requests are made with the application context, so they follow the application's
        // lifecycle rather than an activity's.
        Glide.with(view.getContext().getApplicationContext())
                .load("file:///android_asset/" + assetPath).asBitmap().into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        // The picture is cached even when the view has moved on, so the next bind of this path is
        // a hit.
        ImageCache.getInstance(view.getContext()).put(assetPath, drawable);
        // A view that was rebound meanwhile names another path in its tag and keeps its picture.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
