/*
 * Checks the settings screen, the two dashboards and the splash's first-run defaults under
 * Robolectric. Each test builds an activity and drives its views by clicking. It then reads the
 * switches, PreferenceHelper, or whatever Device.nextStarted reports was launched. Stored
 * preferences are the shared state: the settings screen both shows and writes them, and a second
 * instance built in the same test must show what the first one wrote.
 */
package com.pelvebex.urdu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.pelvebex.keyboard.arabickeypad.view.activity.Jazi_DashboardActivity;
import com.pelvebex.keyboard.arabickeypad.view.activity.SettingsActivity;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_ThemesActivity;

import app.common.storage.preferences.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Application app;
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tests seed and check the stored switches through this helper rather than through the
        // screens.
        prefs = PreferenceHelper.getInstance(app);
        Device.start(true, true);
    }

    /**
     * Reads a settings switch's checked state; the id must name a SwitchCompat or the cast fails.
     */
    private static boolean checked(SettingsActivity settings, int id) {
        return ((SwitchCompat) settings.findViewById(id)).isChecked();
    }

    @Test
    public void settingsShowTheStoredValuesAndRowsToggleThem() {
        // Defaults are written first and then sound is turned off, so the screen must show a mix
        // of on and off values rather than one uniform state.
        DefaultPreferences.setDefaults(app);
        prefs.putBoolean("prefSound", false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(checked(settings, R.id.vibrate_checkbox));
        assertTrue(checked(settings, R.id.key_preview_checkbox));
        assertTrue(checked(settings, R.id.prediction_checkbox));
        assertFalse(checked(settings, R.id.sound_checkbox));
        assertFalse(checked(settings, R.id.autocompletion_checkbox));

        // The clicks go to the row layouts, not the switches, so each row must forward the toggle.
        // Three rows flip, while prediction and autocomplete are left as they were.
        settings.findViewById(R.id.vibrate_layout).performClick();
        settings.findViewById(R.id.sound_layout).performClick();
        settings.findViewById(R.id.key_preview_layout).performClick();
        assertFalse(checked(settings, R.id.vibrate_checkbox));
        assertFalse(prefs.getBoolean("prefVibrate"));
        assertTrue(prefs.getBoolean("prefSound"));
        assertFalse(prefs.getBoolean("prefKeyPreview"));
        assertTrue("key preview leaves prediction alone", prefs.getBoolean("prefPrediction"));

        // Home in the action bar closes the screen. The second instance below then proves the
        // toggles were stored, not just held in the views.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse("the choices outlast the screen", checked(again, R.id.vibrate_checkbox));
        assertFalse(checked(again, R.id.key_preview_checkbox));
        assertTrue(checked(again, R.id.sound_checkbox));
        assertFalse(prefs.getBoolean("prefVibrate"));
    }

    @Test
    public void autoCompleteNeedsPredictionAndFollowsItOff() {
        // No defaults are written here, yet the first autocomplete click is asserted to succeed,
        // so prediction must already read as on.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.autocompletion_layout).performClick();
        assertTrue(prefs.getBoolean("prefAutoComplate"));

        // Turning prediction off must also clear autocomplete, both on screen and in storage.
        settings.findViewById(R.id.prediction_layout).performClick();
        assertFalse(checked(settings, R.id.prediction_checkbox));
        assertFalse(checked(settings, R.id.autocompletion_checkbox));
        assertFalse(prefs.getBoolean("prefPrediction"));
        assertFalse(prefs.getBoolean("prefAutoComplate"));

        // With prediction off, a row click is refused with one toast, and setting the switch
        // directly is undone with a different toast. Both paths leave autocomplete off.
        settings.findViewById(R.id.autocompletion_layout).performClick();
        assertEquals(app.getString(R.string.autocompletion_erro), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(settings, R.id.autocompletion_checkbox));

        ((SwitchCompat) settings.findViewById(R.id.autocompletion_checkbox)).setChecked(true);
        assertEquals(app.getString(R.string.prediction_err), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(settings, R.id.autocompletion_checkbox));
        assertFalse(prefs.getBoolean("prefAutoComplate"));
    }

    @Test
    public void settingsDashboardOpensThemesSettingsAndTheStore() throws InterruptedException {
        // The held task exists before the activity is built, and letRun is called only after
        // setup() returns; the assertion depends on that order.
        Device.HeldWork nameTask = new Device.HeldWork();
        JaziSettingDashboard dashboard = Robolectric.buildActivity(JaziSettingDashboard.class).setup().get();
        assertTrue("the screen opens without waiting for the name task", nameTask.letRun());
        assertEquals(app.getString(R.string.app_name), dashboard.getTitle().toString());
        // Each click is followed by nextStarted, so every started screen is consumed in order; the
        // store link is recognised only by its view action.
        dashboard.findViewById(R.id.themes).performClick();
        assertEquals(Jazi_ThemesActivity.class.getName(), Device.nextStarted(dashboard));
        dashboard.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), Device.nextStarted(dashboard));
        dashboard.findViewById(R.id.more_apps).performClick();
        assertEquals(Intent.ACTION_VIEW, Device.nextStarted(dashboard));
        // Back does not just close the dashboard: it starts the home screen and then finishes.
        dashboard.onBackPressed();
        assertEquals(Jazi_MainActivity.class.getName(), Device.nextStarted(dashboard));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void smallDashboardOpensSettingsOrThemes() {
        Jazi_DashboardActivity dashboard = Robolectric.buildActivity(Jazi_DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btnThemes).performClick();
        assertEquals(Jazi_ThemesActivity.class.getName(), Device.nextStarted(dashboard));
        dashboard.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), Device.nextStarted(dashboard));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void firstStartWritesTheDefaultsOnce() {
        // Only create() runs, so the defaults are written during onCreate. The vibrate value
        // changed in between must survive the second create, which shows that defaults are not
        // rewritten once present.
        Robolectric.buildActivity(JaziSplashScreen.class).create();
        assertTrue(prefs.getBoolean("prefVibrate"));
        assertTrue(prefs.getBoolean("prefPrediction"));
        assertFalse(prefs.getBoolean("prefAutoComplate"));
        prefs.putBoolean("prefVibrate", false);
        Robolectric.buildActivity(JaziSplashScreen.class).create();
        assertFalse(prefs.getBoolean("prefVibrate"));
    }
}
