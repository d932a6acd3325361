/*
 * Converts dp to pixels from the application context's display density, rounding to the nearest
 * pixel.
 */
package app.core.impl;

import android.content.Context;

import app.service.api.NumberConverter;

@Deprecated
public final class DisplayUtils2 implements NumberConverter {
    @Override
    public int dpToPx(float dipValue) {
        Context context = ServiceRegistry.getAppEnvironment().getApplicationContext();
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }
}
