/*
 * Shared base for the app's activities. onCreate applies the manifest theme, and setupContentView,
 * once called, asks the abstract hooks for the layout, titles, drawer entries and ad choice. When
 * usesDrawer is true, the content view is re-parented into a DrawerLayout whose list starts the
 * named activities, and the action bar's home button opens it. Otherwise drawerLayout stays null,
 * which onOptionsItemSelected relies on.
 */
package com.mivorio.dev727943.app1019401;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of the app's screens: applies the theme, sets up the content, the titles, the optional
 * navigation drawer and the ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because the window decor that AppCompat
        // builds there reads the theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void setupContentView() {
        // The layout must be in place first, because setupDrawer moves the first child of
        // android.R.id.content into the drawer.
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(getScreenTitle());
        }
        if (usesDrawer()) {
            setupDrawer(actionBar);
        }
        if (shouldShowAd()) {
            setupAds();
        }
    }

    private void setupDrawer(ActionBar actionBar) {
        ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        drawerLayout = new DrawerLayout(this);
        // The content goes in first. DrawerLayout treats the child without a gravity as the main
        // content, and the list added below with START gravity as the drawer.
        drawerLayout.addView(content);

        final String[] classNames = getActivityClassNames();
        String[] labels = new String[classNames.length];
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < classNames.length; i++) {
            try {
                // Each entry shows the activity's manifest label. A class the package manager does
                // not know is shown by its class name.
                labels[i] = packageManager.getActivityInfo(new ComponentName(this, classNames[i]), 0).loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                labels[i] = classNames[i];
            }
        }
        ListView list = new ListView(this);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // The position indexes classNames directly, since labels was built in the same
                // order.
                ActivityLauncher.launch(MivorioActivity.this, new Intent().setClassName(MivorioActivity.this, classNames[position]));
            }
        });
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = GravityCompat.START;
        drawerLayout.addView(list, params);
        contentParent.addView(drawerLayout);
        if (actionBar != null) {
            // Shows the home button, which onOptionsItemSelected turns into opening the drawer.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // drawerLayout is null when no drawer was set up, so home then falls through to the
        // default handling.
        if (item.getItemId() == android.R.id.home && drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The theme that the manifest gives this activity, else the application's. */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected abstract boolean usesDrawer();

    public abstract String[] getActivityClassNames();

    protected abstract String getScreenTitle();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAd();

    protected abstract void setContentLayout();

    public void setupAds() {
    }

    public static class SettingsHelper {
        /** "none" means that no ad network is configured. */
        public boolean shouldShowAd(Context context, String adNetwork) {
            // Any other value, including null, counts as configured and so returns true.
            return !"none".equals(adNetwork);
        }
    }
}
