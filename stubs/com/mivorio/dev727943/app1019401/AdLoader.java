// Stand-in for the ad network's loader, which is not rebuilt here: it serves no ad and leaves the
// container empty.
package com.mivorio.dev727943.app1019401;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    public static void loadAds(Activity activity, LinearLayout container, AdConfig.AdPlacement placement) {
    }
}
