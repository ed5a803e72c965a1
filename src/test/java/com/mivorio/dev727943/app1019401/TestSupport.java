/*
 * Test helpers that find the app's launcher activity through the package manager and build it in
 * Robolectric, pump the main looper until an asynchronous condition holds, and clear Glide's
 * static state between tests. The intent from launcherIntent is what build expects, since build
 * loads the class named in the intent's component. resetGlide goes in an @After method.
 */
package com.mivorio.dev727943.app1019401;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the tests: the launcher's intent, waiting for Glide, resetting Glide. */
final class TestSupport {
    private TestSupport() {
    }

    /** The intent that the launcher sends: MAIN/LAUNCHER as the package manager resolves it. */
    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException when no activity
        // declares MAIN/LAUNCHER.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        // This makes the intent explicit; without a component, build would throw
        // NullPointerException on getComponent().
        return main.setClassName(context, info.activityInfo.name);
    }

    /** Builds the activity that the intent names, as the host would start it. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a named class that is not an Activity fails inside
        // Robolectric, not here.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Idles the main looper, where Glide delivers, until the condition holds or 5 s pass. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of about 10 ms give the 5 s limit, and a condition already true returns
        // without idling.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so the caller gets false on timeout instead of an exception.
        return condition.getAsBoolean();
    }

    /** Glide, and the request manager that it keeps for the application, would outlive the test. */
    static void resetGlide() throws Exception {
        // tearDown is not public, so it is fetched by reflection, and it is invoked with null
        // because it is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }
}
