/*
 * Gives the keyboard tests one object that binds the input method service to a real EditText. Keys
 * go in through onKey, and results come out as the field's text or as the keyboard the view shows.
 * After every key the harness drains the main looper and reports the field's selection back to the
 * service. Work the service posts, or code that reacts to cursor changes, therefore runs before
 * the next key.
 */
package com.pelvebex.urdu.keyboard.servicesq;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.pelvebex.urdu.keyboard.DefaultPreferences;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The keyboard as the system runs it: a focused text field in an activity, the service created,
 * input started on the field's connection, the input view made and started.
 */
class KeyboardHarness {
    final Activity activity;
    final EditText edit;
    /**
     * Filled in by onCreateInputConnection and then handed to startInput and onStartInputView, so
     * all three see the same input type and IME options.
     */
    final EditorInfo info = new EditorInfo();
    final Jazi_KeyboardInputMethodService service;

    KeyboardHarness(int inputType, int imeOptions) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // Defaults are written before the service is created, so it starts from stored preference
        // values.
        DefaultPreferences.setDefaults(activity);
        edit = new EditText(activity);
        edit.setInputType(inputType);
        edit.setImeOptions(imeOptions);
        activity.setContentView(edit);
        // The field is focused and the window gains focus before its connection is created, as for
        // a field the user tapped.
        edit.requestFocus();
        controller.windowFocusChanged(true);
        InputConnection ic = edit.onCreateInputConnection(info);
        service = Robolectric.buildService(Jazi_KeyboardInputMethodService.class).create().get();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(ic, info);
        // The input view is created, installed and started by hand in the framework's order, so
        // keyboardView and the other view fields exist once the constructor returns.
        service.setInputView(service.onCreateInputView());
        service.onStartInputView(info, false);
        idle();
    }

    KeyboardHarness() {
        // A plain text field whose enter key asks for no action, which KeyboardTest relies on to
        // get a newline.
        this(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    void type(int... codes) {
        for (int code : codes) {
            // Each key is sent with a null key code array. The looper is drained and the selection
            // reported before the next code is sent.
            service.onKey(code, null);
            idle();
            selectionChanged();
        }
    }

    /** What the system tells the keyboard after the field's selection or composing text changes. */
    void selectionChanged() {
        Editable text = edit.getText();
        // The old selection is always reported as 0, 0. The new selection and composing span come
        // from the field's spans, and the span values are -1 when there is no composing text.
        service.onUpdateSelection(0, 0, Selection.getSelectionStart(text), Selection.getSelectionEnd(text),
                BaseInputConnection.getComposingSpanStart(text), BaseInputConnection.getComposingSpanEnd(text));
    }

    void clear() {
        edit.setText("");
        selectionChanged();
    }

    void type(String letters) {
        // Iterates code points, so a character outside the basic plane counts as one key; "کتاب"
        // becomes four onKey calls.
        letters.codePoints().forEach(this::type);
    }

    String text() {
        return edit.getText().toString();
    }

    Keyboard shown() {
        return service.keyboardView.getKeyboard();
    }

    Keyboard layout(String field) {
        // Reads a private keyboard field of the service by name, so the string must match the
        // field name exactly.
        return ReflectionHelpers.getField(service, field);
    }
}
