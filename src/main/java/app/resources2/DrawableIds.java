/*
 * Holds six drawable resource ids as static ints that can be reassigned because none is final.
 */
package app.resources2;

public abstract class DrawableIds
{
	public static int iconFirst = 2130837508;
	public static int iconSecond = 2130837509;
	public static int iconThird = 2130837510;
	public static int iconFourth = 2130837511;
	public static int iconFifth = 2130837512;
	public static int iconSixth = 2130837513;
}
