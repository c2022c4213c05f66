/*
 * Layout ids for screens and list items, exposed as mutable public static ints. The numbered
 * fields hold integers written into the source, while the four named ones are read from the
 * generated R class when this class initializes. Because none of the fields is final, any code can
 * reassign one, and every later reader then sees the new value.
 */
package ar.com.dratania.hq64;

public abstract class LayoutIds {
    public static int layout1 = 2131427356;
    public static int layout2 = 2131427357;
    public static int layout3 = 2131427358;
    public static int layout4 = 2131427359;
    public static int layout5 = 2131427360;
    public static int layout6 = 2131427361;
    public static int layout7 = 2131427362;
    public static int layout8 = 2131427363;
    public static int layout9 = 2131427364;
    public static int layout10 = 2131427365;
    public static int layout11 = 2131427366;
    public static int layout12 = 2131427367;
    public static int layout13 = 2131427369;
    public static int layout14 = 2131427370;
    public static int layout15 = 2131427371;
    public static int layout16 = 2131427372;
    public static int layout17 = 2131427393;
    public static int layout18 = 2131427394;
    public static int layout19 = 2131427395;
    public static int layout20 = 2131427396;
    public static int layout21 = 2131427397;
    public static int layout22 = 2131427398;
    public static int layout23 = 2131427399;
    public static int layout24 = 2131427400;
    public static int layout25 = 2131427470;
    public static int layout26 = 2131427471;
    public static int layout27 = 2131427472;
    public static int layout28 = 2131427473;

    /**
     * These four follow R, so they change with the resources; the literal values above never
     * change unless edited by hand.
     */
    public static int activity_about = R.layout.activity_about;
    public static int activityBases = R.layout.activity_bases;
    public static int itemBase = R.layout.item_base;
    public static int activityInvitacionViaje = R.layout.activity_invitacion_viaje;
}
