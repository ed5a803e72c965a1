/*
 * Reads the app's category number from an integer resource, so the value comes from resources
 * rather than from code.
 */
package com.mivorio.dev727943.app1019401;

import android.content.Context;

public final class AppInfo {
    private AppInfo() {
    }

    /** The app's category; 0 is the category whose activities R.array.activity_000_classes lists. */
    public static int getCategoryId(Context context) {
        return context.getResources().getInteger(R.integer.category_id);
    }
}
