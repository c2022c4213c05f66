package app.res2;

/**
 * Six static int values, bool1 to bool6, rising strictly, so no two are equal.
 */
public abstract class BoolRes {
    public static int bool1 = 2131034303;
    public static int bool2 = 2131035013;
    public static int bool3 = 2131035038;
    public static int bool4 = 2131035065;
    public static int bool5 = 2131035066;
    public static int bool6 = 2131035069;
}
