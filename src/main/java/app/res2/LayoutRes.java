package app.res2;

/**
 * Twenty-two static int values named layout1 to layout22, in non-final fields read by name; the
 * abstract class can't be instantiated itself, and the values rise strictly.
 */
public abstract class LayoutRes {
    public static int layout1 = 2131427380;
    public static int layout2 = 2131427381;
    public static int layout3 = 2131427390;
    public static int layout4 = 2131427391;
    public static int layout5 = 2131427392;
    /**
     * layout6 to layout8 are consecutive, 2131427414 to 2131427416, and layout9 to layout11 follow
     * from 2131427418 to 2131427420.
     */
    public static int layout6 = 2131427414;
    public static int layout7 = 2131427415;
    public static int layout8 = 2131427416;
    public static int layout9 = 2131427418;
    public static int layout10 = 2131427419;

    public static int layout11 = 2131427420;
    public static int layout12 = 2131427429;
    public static int layout13 = 2131427430;
    public static int layout14 = 2131427431;
    public static int layout15 = 2131427433;
    public static int layout16 = 2131427435;
    public static int layout17 = 2131427438;
    public static int layout18 = 2131427439;
    public static int layout19 = 2131427440;
    public static int layout20 = 2131427441;

    public static int layout21 = 2131427444;
    public static int layout22 = 2131427445;
}
