/*
 * Narrows the key view's keyboard type so callers get a KeyboardLayout without casting.
 */
package com.pelvebex.urdu.keyboard.viewsq.customView_u;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard's key area; it always shows a KeyboardLayout.
 */
public class Jazi_LatinKeyboardView extends KeyboardView {
    public Jazi_LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public KeyboardLayout getKeyboard() {
        // Throws ClassCastException if a plain Keyboard was set; null passes through.
        return (KeyboardLayout) super.getKeyboard();
    }
}
