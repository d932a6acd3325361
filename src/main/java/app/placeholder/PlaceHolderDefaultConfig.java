/*
 * Adds nothing to the Lottie config; instances carry its defaults unchanged.
 */
package app.placeholder;

public class PlaceHolderDefaultConfig extends PlaceHolderLottieConfig {

}
