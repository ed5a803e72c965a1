/*
 * Builds one pager page from its arguments bundle: the title and caption, and the photo, taken
 * from ImageCache or loaded into the view. Caption visibility is stored back in that bundle.
 * Because the value lives in the arguments, setCaptionVisible can be called before or after the
 * view exists, and the choice survives the fragment being recreated.
 */
package com.mivorio.dev727943.app1019401;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the pager: the photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private View[] captionViews;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The cache is held in a plain field rather than in the arguments, so a recreated fragment
        // starts without it.
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        TextView title = (TextView) page.findViewById(R.id.title);
        TextView caption = (TextView) page.findViewById(R.id.caption);
        title.setText(args.getString(TITLE));
        caption.setText(args.getString(CAPTION));
        captionViews = new View[]{title, caption};
        // There is no animation on creation, so a page appears directly in its stored state.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // A page that the pager restores after a configuration change has no cache handed in.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        // The tag is set before the lookup, so that a load started on a miss finds its own path
        // there and shows the picture.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a hit the tag is cleared, so no load still pending for this view can replace the
            // picture.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return page;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Before onCreateView the value is only recorded; the views pick it up when they are
        // created.
        if (captionViews == null) {
            return;
        }
        for (View view : captionViews) {
            if (animate) {
                AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
                fade.setDuration(300);
                view.startAnimation(fade);
            }
            // INVISIBLE keeps the text's layout space, so the photo does not move when captions
            // toggle.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
