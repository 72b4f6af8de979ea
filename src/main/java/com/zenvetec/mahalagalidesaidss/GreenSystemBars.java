package com.zenvetec.mahalagalidesaidss;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets a green status bar and navigation bar on an activity.
 */
public final class GreenSystemBars {

    // Green color (ARGB).
    private static final int GREEN = 0xFF0C8050;

    private GreenSystemBars() {}

    /**
     * Overrides the theme's bar colors on the given activity's window.
     */
    public static void apply(Activity activity) {
        Window window = activity.getWindow();

        // Required for the window to draw the system bar colors.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Status and navigation bar both green.
        window.setStatusBarColor(GREEN);
        window.setNavigationBarColor(GREEN);

        // Keep light (white) icons on the bars.
        View decor = window.getDecorView();
        // Starts from the current flags so other visibility bits survive. Only light-icon bits are
        // cleared.
        int flags = decor.getSystemUiVisibility();

        // The light navigation bar flag exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+: clear light status bar and light navigation bar.
            flags &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            // Older versions: clear light status bar only.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
