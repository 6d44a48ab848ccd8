/*
 * Holds no logic: each constant re-exposes one layout id to the screens.
 */
package com.pelvebex.urdu.keyboard;

/**
 * View ids looked up by the dashboard, settings and themes screens; each is its R.id value.
 */
public final class ViewIds {
    public static final int btnSettings = R.id.btnSettings;
    public static final int btnThemes = R.id.btnThemes;
    public static final int rvThemes = R.id.rvThemes;
    public static final int rootTheme = R.id.rootTheme;
    /**
     * Each setting has a pair, a row layout and its checkbox, in the order vibrate, key preview,
     * prediction, sound, autocompletion.
     */
    public static final int vibrate_layout = R.id.vibrate_layout;
    public static final int vibrate_checkbox = R.id.vibrate_checkbox;
    public static final int key_preview_layout = R.id.key_preview_layout;
    public static final int key_preview_checkbox = R.id.key_preview_checkbox;
    public static final int prediction_layout = R.id.prediction_layout;
    public static final int prediction_checkbox = R.id.prediction_checkbox;
    public static final int sound_layout = R.id.sound_layout;
    public static final int sound_checkbox = R.id.sound_checkbox;
    public static final int autocompletion_layout = R.id.autocompletion_layout;
    public static final int autocompletion_checkbox = R.id.autocompletion_checkbox;
}
