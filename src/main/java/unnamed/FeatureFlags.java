package unnamed;

/**
 * The edition this build is. The standard edition has every flag off; each flag is one field so
 * that the other editions' branches can be run.
 */
public class FeatureFlags {
    /**
     * These are public and mutable, so any code can switch an edition on at run time. The getters
     * always return the current value.
     */
    public static boolean customEdition = false;
    public static boolean flashEdition = false;
    public static boolean customBuild = false;
    public static boolean customBrand = false;
    public static boolean qqAppEnabled = false;
    public static boolean liteVersion = false;
    public static boolean enabled = false;

    public static boolean isCustomEdition() {
        return customEdition;
    }

    public static boolean isFlashEdition() {
        return flashEdition;
    }

    public static boolean isCustomBuild() {
        return customBuild;
    }

    public static boolean isCustomBrand() {
        return customBrand;
    }

    public static boolean isQqAppEnabled() {
        return qqAppEnabled;
    }

    public static boolean isLiteVersion() {
        return liteVersion;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
