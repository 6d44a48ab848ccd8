/*
 * Drives the input method service through KeyboardHarness and checks what reaches the text field,
 * which layout is shown and which activity is launched. It also checks how vibration and key
 * preview follow stored preferences. Layout checks compare by identity against the service's own
 * keyboard fields, so a switch must reuse the existing layout object rather than build a new one.
 * The negative numbers passed to type are special key codes, and each assertion fixes what one of
 * them does.
 */
package com.pelvebex.urdu.keyboard.servicesq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;
import com.pelvebex.keyboard.arabickeypad.view.activity.Jazi_DashboardActivity;
import com.pelvebex.urdu.keyboard.JaziSettingDashboard;
import com.pelvebex.urdu.keyboard.R;

import app.common.storage.preferences.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Test
    public void urduLettersSpaceDeleteAndEnterReachTheField() {
        KeyboardHarness k = new KeyboardHarness();
        assertSame(k.layout("arabicKeyboard"), k.shown());
        k.type("کتاب");
        k.type(' ');
        assertEquals("کتاب ", k.text());
        // Code -5 removes one character, here the trailing space.
        k.type(-5);
        assertEquals("کتاب", k.text());
        // The default harness field asks for no enter action, so enter types a newline.
        k.type('\n');
        assertEquals("کتاب\n", k.text());
    }

    @Test
    public void enterPerformsTheEditorsAction() {
        KeyboardHarness k = new KeyboardHarness(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        int[] action = {0};
        k.edit.setOnEditorActionListener((v, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        // With a search action and no flag against it, enter runs the editor action and types
        // nothing.
        k.type('\n');
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
        assertEquals("", k.text());
    }

    @Test
    public void keysSwitchBetweenTheLayouts() {
        KeyboardHarness k = new KeyboardHarness();
        // Each code moves to one layout. -100 gives caps for a single letter and then Arabic
        // again, and -2 toggles Arabic symbols. -800 shows Urdu symbols and -15 English, followed
        // by the English shift states and symbols. -14 returns to Arabic, then the three
        // saved-words pages are visited until -7777 goes back to Arabic.
        k.type(-100);
        assertSame(k.layout("arabicCapsKeyboard"), k.shown());
        k.type('ث');
        assertSame("one letter, then back", k.layout("arabicKeyboard"), k.shown());
        k.type(-2);
        assertSame(k.layout("arabicSymbolsKeyboard"), k.shown());
        k.type(-2);
        assertSame(k.layout("arabicKeyboard"), k.shown());
        k.type(-800);
        assertSame(k.layout("urduSymbolsKeyboard"), k.shown());
        k.type(-15);
        assertSame(k.layout("englishKeyboard"), k.shown());
        k.type(-1);
        assertSame(k.layout("englishCapsKeyboard"), k.shown());
        k.type(-11);
        assertSame(k.layout("englishShiftKeyboard"), k.shown());
        k.type(-12);
        assertSame(k.layout("englishKeyboard"), k.shown());
        k.type(-200);
        assertSame(k.layout("englishSymbolsKeyboard"), k.shown());
        k.type(-1);
        assertSame(k.layout("englishSymbolsShiftKeyboard"), k.shown());
        k.type(-14);
        assertSame(k.layout("arabicKeyboard"), k.shown());
        k.type(-300);
        assertSame(k.layout("savedWordsTwoKeyboard"), k.shown());
        k.type(-403);
        assertSame(k.layout("savedWordsOneKeyboard"), k.shown());
        k.type(-402);
        assertSame(k.layout("savedWordsThreeKeyboard"), k.shown());
        k.type(-7777);
        assertSame(k.layout("arabicKeyboard"), k.shown());
    }

    @Test
    public void languageButtonSwitchesToEnglishAndBack() {
        KeyboardHarness k = new KeyboardHarness();
        k.service.languageButton.performClick();
        assertSame(k.layout("englishKeyboard"), k.shown());
        // The button's label names the language it will switch to, not the one that is showing.
        assertEquals(k.activity.getString(R.string.label_arabic), k.service.languageButton.getText().toString());
        k.service.languageButton.performClick();
        assertSame(k.layout("arabicKeyboard"), k.shown());
        assertEquals(k.activity.getString(R.string.eng_ime), k.service.languageButton.getText().toString());
    }

    @Test
    public void emailFieldGetsTheEmailLayoutAndItsDomainKeys() {
        KeyboardHarness k = new KeyboardHarness(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        assertSame(k.layout("arabicEmailKeyboard"), k.shown());
        k.type("ali@mail");
        // -46 appends .com after the typed text. Each of the eight codes below appends one domain
        // ending, in the order of the expected string.
        k.type(-46);
        assertEquals("ali@mail.com", k.text());
        k.clear();
        k.type(-51, -53, -49, -47, -54, -52, -50, -48);
        assertEquals(".org.net.edu.gov.us.co.us.or.us.go.us", k.text());
    }

    @Test
    public void numberFieldGetsTheNumberPad() {
        KeyboardHarness k = new KeyboardHarness(EditorInfo.TYPE_CLASS_NUMBER, 0);
        assertSame(k.layout("numberKeyboard"), k.shown());
        k.type("42");
        assertEquals("42", k.text());
    }

    @Test
    public void deleteOnAnEmptyFieldDeletesNothingAndShiftsEnglish() {
        KeyboardHarness k = new KeyboardHarness();
        k.type(-15);
        // Shift is cleared first, so the assertion shows that the delete itself turned it back on
        // for the empty field.
        k.service.keyboardView.setShifted(false);
        k.type(-5);
        assertEquals("", k.text());
        assertTrue(k.service.keyboardView.isShifted());
    }

    @Test
    public void keyboardButtonsAndKeysOpenTheDashboards() {
        KeyboardHarness k = new KeyboardHarness();
        Application app = RuntimeEnvironment.getApplication();
        // These launches come from the service, so they are read from the application's shadow
        // rather than from an activity's.
        k.service.inputLayout.findViewById(R.id.btn_settings).performClick();
        assertEquals(JaziSettingDashboard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        k.service.inputLayout.findViewById(R.id.btn_theme).performClick();
        assertEquals(JaziSettingDashboard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        k.type(-16);
        assertEquals(JaziSettingDashboard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        k.type(-17);
        assertEquals(Jazi_DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackFollowsThePreferencesEvenWhileTheKeyboardIsUp() {
        KeyboardHarness k = new KeyboardHarness();
        Vibrator vibrator = (Vibrator) k.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Preview is decided on press, so it is checked right after onPress.
        k.service.onPress('ب');
        assertTrue(k.service.keyboardView.isPreviewEnabled());
        k.type('ب');
        assertTrue(shadowOf(vibrator).isVibrating());
        // With the defaults written, a key asks the vibrator for 70 ms.
        assertEquals(70, shadowOf(vibrator).getMilliseconds());

        // The vibrator is stopped first, so the later check sees only the second key. The
        // preferences change while the same service is running, and the looper is drained before
        // the next press so the change has been taken up.
        vibrator.cancel();
        PreferenceHelper.getInstance(k.activity).putBoolean("prefVibrate", false);
        PreferenceHelper.getInstance(k.activity).putBoolean("prefKeyPreview", false);
        KeyboardHarness.idle();
        k.service.onRelease('ب');
        k.service.onPress('ا');
        assertFalse(k.service.keyboardView.isPreviewEnabled());
        k.type('ا');
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void keyboardCarriesTheBannerAd() {
        KeyboardHarness k = new KeyboardHarness();
        ViewGroup adLayout = k.service.inputLayout.findViewById(R.id.fb_ad_layout);
        // The banner view is expected as the first child of the ad container, with its unit id
        // taken from resources.
        assertEquals(k.activity.getString(R.string.admob_banner), ((AdView) adLayout.getChildAt(0)).getAdUnitId());
    }
}
