package app.res2;

/**
 * Static table of fifty-two int values named color1 to color52, kept in non-final static fields
 * and read by name. The class is abstract, so it can't be instantiated itself. Values rise
 * strictly with the field number, so each one is distinct.
 */
public abstract class ColorRes {
    public static int color1 = 2131099750;
    public static int color2 = 2131099765;
    public static int color3 = 2131099775;
    public static int color4 = 2131099790;
    public static int color5 = 2131099791;
    public static int color6 = 2131099797;
    public static int color7 = 2131099847;
    public static int color8 = 2131099848;
    public static int color9 = 2131099851;
    public static int color10 = 2131099852;
    public static int color11 = 2131099853;
    public static int color12 = 2131099912;
    public static int color13 = 2131099914;
    public static int color14 = 2131099916;
    public static int color15 = 2131099917;
    /**
     * color16 jumps from 2131099917 to 2131100008, a gap of 91.
     */
    public static int color16 = 2131100008;
    public static int color17 = 2131100226;
    public static int color18 = 2131100227;
    public static int color19 = 2131100228;

    public static int color20 = 2131100234;
    /**
     * color21 through color30 are ten consecutive values, 2131100242 to 2131100251.
     */
    public static int color21 = 2131100242;
    public static int color22 = 2131100243;
    public static int color23 = 2131100244;
    public static int color24 = 2131100245;
    public static int color25 = 2131100246;
    public static int color26 = 2131100247;
    public static int color27 = 2131100248;
    public static int color28 = 2131100249;
    public static int color29 = 2131100250;

    public static int color30 = 2131100251;
    public static int color31 = 2131100255;
    public static int color32 = 2131100256;
    public static int color33 = 2131100303;
    public static int color34 = 2131100304;
    public static int color35 = 2131100306;
    public static int color36 = 2131100310;
    public static int color37 = 2131100311;
    public static int color38 = 2131100312;
    /**
     * color39 to color43 form a consecutive run, 2131100324 to 2131100328.
     */
    public static int color39 = 2131100324;

    public static int color40 = 2131100325;
    public static int color41 = 2131100326;
    public static int color42 = 2131100327;
    public static int color43 = 2131100328;
    public static int color44 = 2131100350;
    public static int color45 = 2131100352;
    public static int color46 = 2131100381;
    public static int color47 = 2131100415;
    public static int color48 = 2131100428;
    /**
     * The last four, color49 to color52, are consecutive: 2131100441 to 2131100444.
     */
    public static int color49 = 2131100441;

    public static int color50 = 2131100442;
    public static int color51 = 2131100443;
    public static int color52 = 2131100444;
}
