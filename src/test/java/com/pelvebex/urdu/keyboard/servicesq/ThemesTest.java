/*
 * Checks both ends of the theme setting. The theme list activity saves a tapped theme under the
 * theme key and marks only that row. A keyboard created after a theme is saved uses that theme's
 * background colour, button drawable and emoji style. Both tests write the key through
 * PreferenceHelper before the screen or keyboard is created.
 */
package com.pelvebex.urdu.keyboard.servicesq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.urdu.keyboard.Data.AppConstantsKt;
import com.pelvebex.urdu.keyboard.R;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_ThemesActivity;
import com.pelvebex.urdu.keyboard.viewsq.emojicons_u.emoji.EmojiconConfig;

import app.common.storage.preferences.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /**
     * Lays the list out at 480 by 4000 so that every row is attached. It returns the child indices
     * whose R.id.theme_selected view is visible. Nothing has scrolled, so these indices match the
     * list positions.
     */
    private static List<Integer> markedRows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<Integer> marked = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.theme_selected).getVisibility() == View.VISIBLE) {
                marked.add(i);
            }
        }
        return marked;
    }

    @Test
    public void tappingAThemeSavesItAndMarksOnlyThatRow() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        // The theme is saved before the activity is built, so the activity reads 3 while it is
        // being set up.
        prefs.putInt(AppConstantsKt.getThemeKey(), 3);
        Jazi_ThemesActivity activity = Robolectric.buildActivity(Jazi_ThemesActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvThemes);
        assertEquals(List.of(3), markedRows(rv));
        // All 14 themes fit in the 4000-pixel height, so each one is an attached child.
        assertEquals(14, rv.getChildCount());

        rv.getChildAt(5).performClick();
        assertEquals(5, prefs.getInt(AppConstantsKt.getThemeKey()));
        // The expected toast text, including its two trailing spaces, must match exactly.
        assertEquals("Theme Selected  ", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(5), markedRows(rv));

        // The toolbar's home item closes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardShowsTheSavedTheme() {
        Application app = RuntimeEnvironment.getApplication();
        // Saved theme 4 is expected to give the bg_color5 background, the keyboard_btn5 button
        // drawable and emoji style 4.
        PreferenceHelper.getInstance(app).putInt(AppConstantsKt.getThemeKey(), 4);
        KeyboardHarness k = new KeyboardHarness();
        // The input layout's background must be a ColorDrawable, or the cast throws.
        assertEquals(app.getColor(R.color.bg_color5), ((ColorDrawable) k.service.inputLayout.getBackground()).getColor());
        // Robolectric's drawable shadow records the resource id the background was loaded from.
        assertEquals(R.drawable.keyboard_btn5, shadowOf(k.service.languageButton.getBackground()).getCreatedFromResId());
        assertEquals(4, EmojiconConfig.style);
    }
}
