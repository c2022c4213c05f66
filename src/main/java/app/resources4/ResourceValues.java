/*
 * Holds three static int values, assigned once when the class is first initialized.
 */
package app.resources4;

public abstract class ResourceValues {
    public static int valueA;
    public static int valueB;
    public static int valueC;

    static {
        ResourceValues.valueA = 2130903086;
        ResourceValues.valueB = 2130903689;
        ResourceValues.valueC = 2130903972;
    }
}
