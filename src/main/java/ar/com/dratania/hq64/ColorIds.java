/*
 * Numbered hard-coded integer ids, plus notificationColor, the only one here taken from the
 * generated R class.
 */
package ar.com.dratania.hq64;

public abstract class ColorIds {
    public static int color1 = 2131034216;
    public static int color2 = 2131034218;
    public static int color3 = 2131034377;
    public static int color4 = 2131034391;
    public static int color5 = 2131035077;
    public static int color6 = 2131035147;

    public static int notificationColor = R.color.notification_accent;
}
