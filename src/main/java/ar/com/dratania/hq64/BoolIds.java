/*
 * Two hard-coded integer ids exposed as mutable public static fields.
 */
package ar.com.dratania.hq64;

public abstract class BoolIds {

    public static int bool1 = 2131099798;

    public static int bool2 = 2131099820;
}
