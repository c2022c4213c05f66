/*
 * Nine hard-coded integer ids named by number, exposed as mutable public static fields with no
 * derived values.
 */
package ar.com.dratania.hq64;

public abstract class DimenIds {
    public static int dimen1 = 2131165352;
    public static int dimen2 = 2131165382;
    public static int dimen3 = 2131165384;
    public static int dimen4 = 2131165388;
    public static int dimen5 = 2131165419;
    public static int dimen6 = 2131165422;
    public static int dimen7 = 2131165423;
    public static int dimen8 = 2131165447;
    public static int dimen9 = 2131165448;
}
