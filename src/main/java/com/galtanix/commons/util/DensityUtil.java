/*
 * Converts dp to pixels using the display density: 16 dp at density 2.0 gives 32 px.
 */
package com.galtanix.commons.util;

import android.content.Context;

public class DensityUtil {
    public static float dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }
}
