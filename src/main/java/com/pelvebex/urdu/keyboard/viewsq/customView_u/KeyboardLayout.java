/*
 * Parses a keyboard from XML and remembers the key whose first code is newline, then later
 * relabels that key from the editor's IME options.
 */
package com.pelvebex.urdu.keyboard.viewsq.customView_u;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

/**
 * A keyboard read from res/xml whose enter key is labelled for the editor's action.
 */
public class KeyboardLayout extends Keyboard {
    /**
     * Set during the Keyboard constructor's parsing, which runs before this class's field
     * initialisers; giving this field an initialiser would wipe the value.
     */
    private Key enterKey;

    public KeyboardLayout(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // If several keys emit newline, the last one parsed wins.
        if (key.codes.length > 0 && key.codes[0] == '\n') {
            enterKey = key;
        }
        return key;
    }

    /**
     * Labels the enter key Go, Next, Search, Send or Done for those actions, and ⏎ otherwise.
     */
    public void setImeOptions(Resources res, int options) {
        // A layout without a newline key is left unchanged.
        if (enterKey == null) {
            return;
        }
        String label;
        // Masking in the no-enter-action flag stops it from matching any case: Search (3) with
        // that flag gives 0x40000003 and falls to ⏎.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                label = "Go";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = "Next";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = "Search";
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = "Send";
                break;
            case EditorInfo.IME_ACTION_DONE:
                label = "Done";
                break;
            default:
                label = "⏎";
        }
        enterKey.icon = null;
        enterKey.label = label;
    }
}
