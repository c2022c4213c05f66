/*
 * Holds one mutable static int, layoutRes, with a fixed numeric value.
 */
package resources;

public abstract class Layouts {
    public static int layoutRes = 2130903213;
}
