package com.pelvebex.urdu.keyboard.viewsq.customView_u;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelvebex.urdu.keyboard.servicesq.Jazi_KeyboardInputMethodService;

/**
 * The candidates strip the service puts in its candidates area.
 */
public class CandidateBarView extends LinearLayout {
    private Jazi_KeyboardInputMethodService service;

    public CandidateBarView(Context context) {
        super(context);
    }

    public void setService(Jazi_KeyboardInputMethodService service) {
        this.service = service;
    }

    /** Removes the shown candidates. */
    public void clear() {
        removeAllViews();
    }
}
