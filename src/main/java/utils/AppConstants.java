/*
 * Mutable app-wide settings that screens share through static fields.
 */
package utils;

public class AppConstants {

    public static String fontAssetPath = "font/DejaVuSerif.ttf";

    /**
     * 1 gallery, 2 camera: which picker a granted storage permission opens.
     */
    public static int pickMode;

    public static String cacheFileName = "cutout.png";
}
