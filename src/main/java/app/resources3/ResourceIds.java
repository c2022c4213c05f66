/*
 * Holds a set of integer identifiers as public static fields. The class is abstract, so it is used
 * only through these fields. None of the fields is final, so any code can reassign one at runtime
 * and every later reader sees the new value.
 */
package app.resources3;

public abstract class ResourceIds {

    /**
     * The upper-letter identifiers are not evenly spaced, so none can be derived from another and
     * each must be read from its own field.
     */
    public static int resIdA = 2131820702;
    public static int resIdB = 2131820703;
    public static int resIdC = 2131820704;
    public static int resIdD = 2131820927;
    public static int resIdE = 2131820937;
    public static int resIdF = 2131820947;
    /**
     * The lower-letter identifiers rise in letter order but leave gaps, so a value cannot be
     * computed from a letter's position in the alphabet.
     */
    public static int resIdLowerA = 2131820625;
    public static int resIdLowerB = 2131820645;
    public static int resIdLowerC = 2131820646;
    public static int resIdLowerD = 2131820647;
    public static int resIdLowerE = 2131820648;
    public static int resIdLowerF = 2131820649;
    public static int resIdLowerG = 2131820650;
    public static int resIdLowerH = 2131820652;
    public static int resIdLowerI = 2131820653;
    public static int resIdLowerJ = 2131820656;
    public static int resIdLowerK = 2131820657;
    public static int resIdLowerL = 2131820658;
    public static int resIdLowerM = 2131820660;
    public static int resIdLowerN = 2131820661;
    public static int resIdLowerO = 2131820664;
    public static int resIdLowerP = 2131820670;
    public static int resIdLowerQ = 2131820671;
    public static int resIdLowerR = 2131820672;
    public static int resIdLowerS = 2131820673;
    public static int resIdLowerT = 2131820674;
    public static int resIdLowerU = 2131820675;
    public static int resIdLowerV = 2131820697;
    public static int resIdLowerW = 2131820698;
    public static int resIdLowerX = 2131820699;
    public static int resIdLowerY = 2131820700;
    public static int resIdLowerZ = 2131820701;
}
