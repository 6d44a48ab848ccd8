/*
 * Holds one Context in a static field, replaced by each setContext call.
 */
package com.pelvebex.urdu.keyboard;

import android.content.Context;

public class AppContextHolder {
    public static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}
