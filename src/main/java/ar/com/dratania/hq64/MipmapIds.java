/*
 * Three hard-coded ids, plus basesMenu, which holds a menu id from R.
 */
package ar.com.dratania.hq64;

public abstract class MipmapIds {

    public static int mipmap1 = 2131558400;

    public static int mipmap2 = 2131558401;

    public static int mipmap3 = 2131558402;

    public static int basesMenu = R.menu.bases_menu;
}
