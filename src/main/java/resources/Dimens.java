/*
 * Holds one mutable static int, dimenRes, with a fixed numeric value.
 */
package resources;

public abstract class Dimens {

    public static int dimenRes = 2131099735;
}
