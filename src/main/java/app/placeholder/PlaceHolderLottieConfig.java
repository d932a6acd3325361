/*
 * Extends the placeholder config with the asset path of a loading animation.
 */
package app.placeholder;

public class PlaceHolderLottieConfig extends PlaceHolderConfig {

    public String loadingAnimationPath = "lottie/zz_loading.json";
}
