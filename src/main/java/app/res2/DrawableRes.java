package app.res2;

/**
 * Static table of forty-two int values named drawable1 to drawable42, kept in non-final static
 * fields and read by name. The class is abstract, so it can't be instantiated itself. Values rise
 * strictly with the field number, so no two are equal.
 */
public abstract class DrawableRes {
    public static int drawable1 = 2131230856;
    public static int drawable2 = 2131230869;
    public static int drawable3 = 2131230871;
    public static int drawable4 = 2131230879;
    public static int drawable5 = 2131230904;
    public static int drawable6 = 2131230905;
    public static int drawable7 = 2131230966;
    public static int drawable8 = 2131231006;
    /**
     * drawable9 to drawable11 are consecutive, 2131231048 to 2131231050.
     */
    public static int drawable9 = 2131231048;
    public static int drawable10 = 2131231049;

    public static int drawable11 = 2131231050;
    public static int drawable12 = 2131231053;
    public static int drawable13 = 2131231055;
    public static int drawable14 = 2131231056;
    public static int drawable15 = 2131231058;
    public static int drawable16 = 2131231065;
    public static int drawable17 = 2131231074;
    public static int drawable18 = 2131231076;
    public static int drawable19 = 2131231077;
    public static int drawable20 = 2131231078;

    public static int drawable21 = 2131231079;
    /**
     * drawable22 through drawable26 run consecutively from 2131231082 to 2131231086.
     */
    public static int drawable22 = 2131231082;
    public static int drawable23 = 2131231083;
    public static int drawable24 = 2131231084;
    public static int drawable25 = 2131231085;
    public static int drawable26 = 2131231086;
    public static int drawable27 = 2131231089;
    public static int drawable28 = 2131231096;
    public static int drawable29 = 2131231098;
    public static int drawable30 = 2131231102;

    public static int drawable31 = 2131231214;
    public static int drawable32 = 2131231225;
    public static int drawable33 = 2131231226;
    public static int drawable34 = 2131231278;
    public static int drawable35 = 2131231279;
    /**
     * drawable36 to drawable41 are six consecutive values, 2131231281 to 2131231286; drawable35,
     * at 2131231279, sits two below the start.
     */
    public static int drawable36 = 2131231281;
    public static int drawable37 = 2131231282;
    public static int drawable38 = 2131231283;
    public static int drawable39 = 2131231284;
    public static int drawable40 = 2131231285;

    public static int drawable41 = 2131231286;
    public static int drawable42 = 2131231348;
}
