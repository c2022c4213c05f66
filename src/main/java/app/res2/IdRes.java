package app.res2;

/**
 * Two static int values, id1 below id2, held in non-final fields.
 */
public abstract class IdRes {
    public static int id1 = 2131296258;
    public static int id2 = 2131296307;
}
