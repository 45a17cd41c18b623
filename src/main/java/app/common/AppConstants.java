/*
 * Mutable static settings shared across the app; any code may reassign them, so readers see the
 * last value written.
 */
package app.common;

public class AppConstants {
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.renlaria.thumbnail.maker";
    public static boolean featureEnabled = true;
    public static Boolean premium = false;
    public static Integer defaultPageSize = 20;
    public static Long numberOfCredits = 20L;
    public static boolean isEditMode = false;

}
