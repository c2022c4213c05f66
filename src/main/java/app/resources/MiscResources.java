/*
 * Holds one drawable resource id in a public static field for other code to read.
 */
package app.resources;

import ar.com.dratania.hq64.R;

public abstract class MiscResources {

    public static int resId = R.drawable.signin_yellow_button;
}
