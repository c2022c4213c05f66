/*
 * Holds four mutable static int identifiers, text1Id through text4Id, with fixed values.
 */
package resources;

public abstract class Strings {

    public static int text1Id = 2131034212;

    public static int text2Id = 2131034213;

    public static int text3Id = 2131034214;

    public static int text4Id = 2131034215;

}
