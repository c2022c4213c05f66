/*
 * Gathers fifteen string resource ids into numbered public static fields. The number in each field
 * name only gives its order in this class. The fields are not final, so any code can reassign them
 * at run time.
 */
package app.resources;

import ar.com.dratania.hq64.R;

public abstract class StringResources {

    public static int stringResId1 = R.string.last_order_date;
    public static int stringResId2 = R.string.brand;
    public static int stringResId3 = R.string.serie;
    public static int stringResId4 = R.string.no_driver;
    public static int stringResId5 = R.string.title_menu;
    public static int stringResId6 = R.string.send_location;
    public static int stringResId7 = R.string.send_report;
    public static int stringResId8 = R.string.menu;
    public static int stringResId9 = R.string.error;
    public static int stringResId10 = R.string.server;
    public static int stringResId11 = R.string.service_code;
    public static int stringResId12 = R.string.reset;
    public static int stringResId13 = R.string.org;
    public static int stringResId14 = R.string.sector;
    public static int stringResId15 = R.string.brake;
}
