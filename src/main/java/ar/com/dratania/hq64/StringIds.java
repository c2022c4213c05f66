/*
 * Numbered hard-coded integer ids, plus notificationText, the only one here read from the
 * generated R class.
 */
package ar.com.dratania.hq64;

public abstract class StringIds {
    public static int string1 = 2131755028;
    public static int string2 = 2131755029;
    public static int string3 = 2131755030;
    public static int string4 = 2131755031;
    public static int string5 = 2131755033;
    public static int string6 = 2131755034;

    public static int notificationText = R.string.notification_text;
}
