/*
 * Picks one of three outcomes from the case of the typed text.
 */
package com.pelvebex.urdu.keyboard.helpers;

import java.util.Locale;

/**
 * Gives a dictionary completion the case of what was typed.
 */
public class CompletionFormatter {
    public static String format(String typed, String completion) {
        if (typed.isEmpty() || completion.isEmpty()) {
            return completion;
        }
        // All caps needs two or more characters and at least one cased letter: typed "HE" turns
        // "hello" into "HELLO", while "12" falls through unchanged.
        if (typed.length() > 1 && typed.equals(typed.toUpperCase(Locale.ROOT)) && !typed.equals(typed.toLowerCase(Locale.ROOT))) {
            return completion.toUpperCase(Locale.ROOT);
        }
        if (Character.isUpperCase(typed.charAt(0))) {
            return Character.toUpperCase(completion.charAt(0)) + completion.substring(1);
        }
        return completion;
    }
}
