package app.res2;

/**
 * Twenty-three static int values named string1 to string23, in non-final fields read by name; the
 * abstract class can't be instantiated itself, and the values rise strictly.
 */
public abstract class StringRes {
    public static int string1 = 2131820631;
    public static int string2 = 2131820642;
    public static int string3 = 2131820643;
    public static int string4 = 2131820644;
    public static int string5 = 2131820676;
    public static int string6 = 2131820763;
    public static int string7 = 2131820785;
    /**
     * string8 to string11 run consecutively, 2131820864 to 2131820867.
     */
    public static int string8 = 2131820864;
    public static int string9 = 2131820865;
    public static int string10 = 2131820866;

    public static int string11 = 2131820867;
    public static int string12 = 2131820880;
    public static int string13 = 2131820881;
    public static int string14 = 2131820886;
    public static int string15 = 2131820887;
    public static int string16 = 2131820895;
    /**
     * string17 to string21 run consecutively, 2131820902 to 2131820906.
     */
    public static int string17 = 2131820902;
    public static int string18 = 2131820903;
    public static int string19 = 2131820904;
    public static int string20 = 2131820905;

    public static int string21 = 2131820906;
    public static int string22 = 2131820922;
    public static int string23 = 2131820939;
}
