/*
 * Loads three typefaces from the app assets once, when the class is first initialized. This
 * requires ServiceRegistry's app environment to be ready at that moment, since each load asks it
 * for the application context. Only the first typeface is public.
 */
package app.image.listener;

import android.graphics.Typeface;

import app.core.impl.ServiceRegistry;

/**
 * 字体库
 */
public class AppFonts {
    public static final Typeface akrobatExtraBold = Typeface.createFromAsset(ServiceRegistry.getAppEnvironment().getApplicationContext().getAssets(), "font/akrobat-extrabold.ttf");
    private static final Typeface akrobatExtraBold_woff = Typeface.createFromAsset(ServiceRegistry.getAppEnvironment().getApplicationContext().getAssets(), "font/akrobat_extrabold_woff.ttf");
    private static final Typeface alataRegular = Typeface.createFromAsset(ServiceRegistry.getAppEnvironment().getApplicationContext().getAssets(), "font/Alata-Regular.ttf");
}
