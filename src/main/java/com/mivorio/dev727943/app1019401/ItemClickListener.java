/*
 * Callback that reports a tapped photo by its adapter position.
 */
package com.mivorio.dev727943.app1019401;

public interface ItemClickListener {
    void onPhotoClicked(int position);
}
