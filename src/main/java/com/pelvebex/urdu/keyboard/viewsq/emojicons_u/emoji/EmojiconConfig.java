package com.pelvebex.urdu.keyboard.viewsq.emojicons_u.emoji;

public class EmojiconConfig {
    /** The keyboard theme, 0 to 13; the emoji popup's background follows it. */
    public static int style;
}
