/*
 * Holds per-instance placeholder settings: icons, texts and a background colour. Most fields copy
 * the PlaceHolderStrings statics as they are when the object is built, so later edits to those
 * statics affect only configs created afterwards, and each config can be changed on its own.
 */
package app.placeholder;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.ralsavex.uilib.zzplaceholder.R;

import app.base.device.DeviceResources;
import app.base.device.Registry;

public class PlaceHolderConfig {

    @DrawableRes
    public int emptyIconResId = PlaceHolderStrings.emptyIcon;

    @DrawableRes
    public int errorIconResId = PlaceHolderStrings.errorIcon;

    public String loadingText = PlaceHolderStrings.loadingText;

    public String emptyText = PlaceHolderStrings.emptyText;

    public String errorText = PlaceHolderStrings.errorText;

    public String blankText = PlaceHolderStrings.blankText;

    public String errorDefaultText = PlaceHolderStrings.errorDefaultText;

    /**
     * Needs Registry.contextProvider to be a DeviceResources when the config is built, or the
     * cast fails.
     */
    @ColorInt
    public int backgroundColor = Registry.contextProvider.getColor(R.color.zzGrayColorForBackground);
}
