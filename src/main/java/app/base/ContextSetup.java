/*
 * attach does nothing with the context it is given, so calling it at any point, or not at all, has
 * no effect.
 */
package app.base;

import android.content.Context;

/**
 * Work that must run once the Application has its base context, before onCreate. Secondary dex
 * files need no installing from API 21 on (the app's minimum is 23), so nothing is left to do here.
 */
public final class ContextSetup {

    private ContextSetup() {
    }

    public static void attach(Context context) {
    }
}
