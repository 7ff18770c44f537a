/*
 * Replaces the alpha byte of a packed ARGB color int; the float overload scales 0–1 onto 0–255 and
 * delegates.
 */
package ooo.oxo.wg.utils;

import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;

public class ColorUtils {
    @CheckResult
    @ColorInt
    public static int modifyAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // Example: 0xFF336699 with alpha 128 gives 0x80336699.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    @CheckResult
    @ColorInt
    public static int modifyAlpha(@ColorInt int color, @FloatRange(from = 0.0f, to = 1.0f) float alpha) {
        // The cast truncates, so 0.5f gives 127.
        return modifyAlpha(color, (int) (255.0f * alpha));
    }

}
