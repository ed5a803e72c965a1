/*
 * Starts a given intent from a given activity through one static, non-instantiable helper.
 */
package com.mivorio.dev727943.app1019401;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
