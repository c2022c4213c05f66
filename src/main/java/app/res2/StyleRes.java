package app.res2;

/**
 * Seventeen static int values named style1 to style17, in non-final fields read by name, rising
 * strictly with the number.
 */
public abstract class StyleRes {
    public static int style1 = 2131886491;
    public static int style2 = 2131886844;
    public static int style3 = 2131886909;
    public static int style4 = 2131886911;
    public static int style5 = 2131886918;
    public static int style6 = 2131886919;
    public static int style7 = 2131887061;
    public static int style8 = 2131887104;
    public static int style9 = 2131887112;
    public static int style10 = 2131887126;

    /**
     * style11 and style12 are consecutive, as are style5 and style6, and style14 and style15.
     */
    public static int style11 = 2131887136;
    public static int style12 = 2131887137;
    public static int style13 = 2131887140;
    public static int style14 = 2131887144;
    public static int style15 = 2131887145;
    public static int style16 = 2131887204;
    public static int style17 = 2131887212;
}
