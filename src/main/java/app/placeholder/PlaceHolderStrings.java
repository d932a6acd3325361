/*
 * Supplies shared default icons and texts for placeholder configs as mutable statics. The three
 * localized texts are read from Registry.contextProvider once, when this class first initializes,
 * so that provider must already be set by then.
 */
package app.placeholder;

import androidx.annotation.DrawableRes;

import com.ralsavex.uilib.zzplaceholder.R;

import app.base.device.Registry;

public class PlaceHolderStrings {

    @DrawableRes
    public static int emptyIcon = R.drawable.ic_zz_place_holder_empty;

    @DrawableRes
    public static int errorIcon = R.drawable.ic_zz_place_holder_error;

    public static String loadingText = Registry.contextProvider.getString(R.string.zz_place_holder_loading_data);

    public static String emptyText = Registry.contextProvider.getString(R.string.zz_place_holder_empty_data);

    public static String errorText = Registry.contextProvider.getString(R.string.zz_place_holder_error_data);

    public static String blankText = "默认空白文本";

    public static String errorDefaultText = "默认错误文本";
}
