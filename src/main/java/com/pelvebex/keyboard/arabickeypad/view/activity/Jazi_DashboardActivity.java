/*
 * Shows a dashboard with two buttons and an up arrow in the action bar that closes the screen.
 * onCreate applies the theme, inflates the layout and sets up the action bar. It then looks up
 * both buttons through findCachedView and wires them: one opens SettingsActivity and the other
 * opens Jazi_ThemesActivity through the static launchThemes bridge.
 */
package com.pelvebex.keyboard.arabickeypad.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.pelvebex.urdu.keyboard.R;
import com.pelvebex.urdu.keyboard.ViewIds;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_ThemesActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class Jazi_DashboardActivity extends AppCompatActivity  {

    /**
     * Static bridge that lets the anonymous click listener reach the private openThemesActivity.
     * Unlike the settings button, this keeps the dashboard open.
     */
    public static final void launchThemes(Jazi_DashboardActivity jazi_DashboardActivity) {
        jazi_DashboardActivity.openThemesActivity();
    }

    private final void openThemesActivity() {
        startActivity(new Intent(this, Jazi_ThemesActivity.class));
    }

    /**
     * Raw map from Integer view id to View, created on first use by findCachedView.
     */
    private HashMap viewCache;

    // Looks up a view by id once and caches it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null from the map, whether the id is missing or was stored as null, triggers a fresh
        // findViewById, so an id absent from the layout is searched again on each call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate and setContentView so the inflated views use this theme.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_dashboard);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        ((Button) findCachedView(ViewIds.btnSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(Jazi_DashboardActivity.this, SettingsActivity.class);
                Jazi_DashboardActivity.this.startActivity(intent);
                // Finishing here removes the dashboard, so leaving the settings screen does not
                // return to it.
                Jazi_DashboardActivity.this.finish();
            }
        });
        ((Button) findCachedView(ViewIds.btnThemes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Jazi_DashboardActivity.launchThemes(Jazi_DashboardActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so each menu event counts as handled even when it is not
        // the home arrow.
        return true;
    }
}
