/*
 * Static table of fifty int values named attr1 to attr50, read by name. The class is abstract, so
 * it can't be instantiated itself. Values rise strictly with the field number, so all of them are
 * distinct. Because the fields are not final, readers get whatever a field holds when read, not a
 * value fixed at compile time.
 */
package app.res2;

public abstract class AttrRes {
    public static int attr1 = 2130903096;
    public static int attr2 = 2130903105;
    public static int attr3 = 2130903169;
    public static int attr4 = 2130903230;
    public static int attr5 = 2130903260;
    public static int attr6 = 2130903300;
    public static int attr7 = 2130903301;
    public static int attr8 = 2130903303;
    public static int attr9 = 2130903319;

    public static int attr10 = 2130903328;
    public static int attr11 = 2130903335;
    public static int attr12 = 2130903342;
    /**
     * The steps vary: attr13 to attr16 go 2130903465, 2130903467, 2130903468, 2130903469, a step
     * of two and then steps of one.
     */
    public static int attr13 = 2130903465;
    public static int attr14 = 2130903467;
    public static int attr15 = 2130903468;
    public static int attr16 = 2130903469;
    public static int attr17 = 2130903654;
    public static int attr18 = 2130903655;
    public static int attr19 = 2130903813;

    public static int attr20 = 2130903814;
    public static int attr21 = 2130903827;
    public static int attr22 = 2130903835;
    public static int attr23 = 2130903849;
    public static int attr24 = 2130903924;
    public static int attr25 = 2130903927;
    public static int attr26 = 2130903928;
    public static int attr27 = 2130903930;
    public static int attr28 = 2130903932;
    public static int attr29 = 2130903933;

    public static int attr30 = 2130903934;
    public static int attr31 = 2130903939;
    public static int attr32 = 2130903940;
    public static int attr33 = 2130903942;
    public static int attr34 = 2130903945;
    public static int attr35 = 2130903946;
    public static int attr36 = 2130903973;
    public static int attr37 = 2130904034;
    public static int attr38 = 2130904109;
    public static int attr39 = 2130904110;

    public static int attr40 = 2130904111;
    public static int attr41 = 2130904133;
    public static int attr42 = 2130904134;
    /**
     * attr43 through attr46 are four consecutive values, 2130904136 to 2130904139.
     */
    public static int attr43 = 2130904136;
    public static int attr44 = 2130904137;
    public static int attr45 = 2130904138;
    public static int attr46 = 2130904139;
    public static int attr47 = 2130904223;
    public static int attr48 = 2130904253;
    public static int attr49 = 2130904268;

    public static int attr50 = 2130904315;
}
