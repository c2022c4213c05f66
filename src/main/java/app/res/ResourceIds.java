/*
 * Exposes one public, mutable static int holding a drawable resource id.
 */
package app.res;

public abstract class ResourceIds {
    public static int drawableId = 2131231357;
}
