/*
 * Hard-coded integer ids, named only by number, held as mutable public static fields that callers
 * read directly.
 */
package ar.com.dratania.hq64;

public abstract class AttrIds {
    public static int attr1 = 2130771981;
    public static int attr2 = 2130772005;
    public static int attr3 = 2130772006;
    public static int attr4 = 2130772007;
    public static int attr5 = 2130772009;
    public static int attr6 = 2130772010;
    public static int attr7 = 2130772028;
    public static int attr8 = 2130772033;
}
