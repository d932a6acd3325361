/*
 * Service interface for app-wide environment values such as version, channel, cache path and
 * contexts, plus resource lookups by id.
 */
package app.service.api;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

@Deprecated
public interface AppEnvironment {

    String getVersionName();

    @NonNull
    Context getContext();

    Drawable getDrawable(int drawableId);

    String getString(int stringId);

    String getCachePath();

    String getFormattedString(int stringId, Object... formatArgs);

    String getChannel();

    @ColorInt
    int getColor(int colorId);

    @NonNull
    Context getApplicationContext();
}
