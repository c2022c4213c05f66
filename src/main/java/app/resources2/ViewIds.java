/*
 * Holds three view resource ids as non-final static ints.
 */
package app.resources2;

public abstract class ViewIds
{
	public static int viewFirst = 2131230964;
	public static int viewSecond = 2131231231;
	public static int viewThird = 2131231362;
}
