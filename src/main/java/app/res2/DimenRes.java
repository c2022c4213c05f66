package app.res2;

/**
 * Twelve static int values named dimen1 to dimen12, in non-final fields read by name; they rise
 * strictly, e.g. dimen1 and dimen2 differ by one.
 */
public abstract class DimenRes {
    public static int dimen1 = 2131165228;
    public static int dimen2 = 2131165229;
    public static int dimen3 = 2131165346;
    public static int dimen4 = 2131165450;
    public static int dimen5 = 2131165452;
    public static int dimen6 = 2131165460;
    public static int dimen7 = 2131165461;
    public static int dimen8 = 2131165462;
    public static int dimen9 = 2131165471;

    public static int dimen10 = 2131165472;
    public static int dimen11 = 2131165474;
    public static int dimen12 = 2131165496;
}
