/*
 * Holds app-wide settings as public static fields with their defaults; every field is mutable, so
 * any code may change them at run time, array elements included.
 */
package app.library;

public class AppFlags {
    public static boolean offlineMode;

    public static int pageSize = 6;

    public static String cachedToken = null;

    public static int[] pageSizes = {0, 1, 2, 3, 4, 5};

    public static int[] pageNumbers = {0, 1, 2, 3, 4, 5};

    public static boolean debugEnabled = false;

    public static boolean showCovers = true;

    public static boolean autoSync = true;

    public static boolean keepHistory = true;

    public static boolean nightMode = true;
}
