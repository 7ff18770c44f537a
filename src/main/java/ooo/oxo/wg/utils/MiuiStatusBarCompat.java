package ooo.oxo.wg.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

public class MiuiStatusBarCompat {

    /**
     * Dark status bar icons for a light status bar. MIUI's own extra flag is tried first and
     * fails quietly on other ROMs; on API 23+ the platform flag is set as well, since MIUI 9 and
     * later only honour that one.
     */
    public static void enableLightStatusBar(Window window) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkMode = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkMode, darkMode);
        } catch (Exception ignored) {
            // Not MIUI.
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
