/*
 * Holds forty-six public static int values named as view ids, all set in one static initializer;
 * they are not final, so any code can reassign them afterwards.
 */
package app.resources4;

public abstract class ViewIds {
    /**
     * viewIdA to viewIdG take consecutive values, and viewIdA is one above viewIdLowerZ.
     */
    public static int viewIdA;
    public static int viewIdB;
    public static int viewIdC;
    public static int viewIdD;
    public static int viewIdE;
    public static int viewIdF;
    public static int viewIdG;
    /**
     * viewIdH to viewIdT form a separate consecutive run that starts 490 above viewIdG.
     */
    public static int viewIdH;
    public static int viewIdI;
    public static int viewIdJ;
    public static int viewIdK;
    public static int viewIdL;
    public static int viewIdM;
    public static int viewIdN;
    public static int viewIdO;
    public static int viewIdP;
    public static int viewIdQ;
    public static int viewIdR;
    public static int viewIdS;
    public static int viewIdT;
    /**
     * viewIdLowerA to viewIdLowerZ are consecutive, each one above the previous; viewIdLowerA
     * holds the lowest value in the class.
     */
    public static int viewIdLowerA;
    public static int viewIdLowerB;
    public static int viewIdLowerC;
    public static int viewIdLowerD;
    public static int viewIdLowerE;
    public static int viewIdLowerF;
    public static int viewIdLowerG;
    public static int viewIdLowerH;
    public static int viewIdLowerI;
    public static int viewIdLowerJ;
    public static int viewIdLowerK;
    public static int viewIdLowerL;
    public static int viewIdLowerM;
    public static int viewIdLowerN;
    public static int viewIdLowerO;
    public static int viewIdLowerP;
    public static int viewIdLowerQ;
    public static int viewIdLowerR;
    public static int viewIdLowerS;
    public static int viewIdLowerT;
    public static int viewIdLowerU;
    public static int viewIdLowerV;
    public static int viewIdLowerW;
    public static int viewIdLowerX;
    public static int viewIdLowerY;
    public static int viewIdLowerZ;

    static {
        // Any access to a static field from another class triggers this initializer first, so
        // readers never see the default 0.
        ViewIds.viewIdA = 2131230761;
        ViewIds.viewIdB = 2131230762;
        ViewIds.viewIdC = 2131230763;
        ViewIds.viewIdD = 2131230764;
        ViewIds.viewIdE = 2131230765;
        ViewIds.viewIdF = 2131230766;
        ViewIds.viewIdG = 2131230767;
        ViewIds.viewIdH = 2131231257;
        ViewIds.viewIdI = 2131231258;
        ViewIds.viewIdJ = 2131231259;
        ViewIds.viewIdK = 2131231260;
        ViewIds.viewIdL = 2131231261;
        ViewIds.viewIdM = 2131231262;
        ViewIds.viewIdN = 2131231263;
        ViewIds.viewIdO = 2131231264;
        ViewIds.viewIdP = 2131231265;
        ViewIds.viewIdQ = 2131231266;
        ViewIds.viewIdR = 2131231267;
        ViewIds.viewIdS = 2131231268;
        ViewIds.viewIdT = 2131231269;
        // The lower-case run begins here, with values below all of those assigned above.
        ViewIds.viewIdLowerA = 2131230735;
        ViewIds.viewIdLowerB = 2131230736;
        ViewIds.viewIdLowerC = 2131230737;
        ViewIds.viewIdLowerD = 2131230738;
        ViewIds.viewIdLowerE = 2131230739;
        ViewIds.viewIdLowerF = 2131230740;
        ViewIds.viewIdLowerG = 2131230741;
        ViewIds.viewIdLowerH = 2131230742;
        ViewIds.viewIdLowerI = 2131230743;
        ViewIds.viewIdLowerJ = 2131230744;
        ViewIds.viewIdLowerK = 2131230745;
        ViewIds.viewIdLowerL = 2131230746;
        ViewIds.viewIdLowerM = 2131230747;
        ViewIds.viewIdLowerN = 2131230748;
        ViewIds.viewIdLowerO = 2131230749;
        ViewIds.viewIdLowerP = 2131230750;
        ViewIds.viewIdLowerQ = 2131230751;
        ViewIds.viewIdLowerR = 2131230752;
        ViewIds.viewIdLowerS = 2131230753;
        ViewIds.viewIdLowerT = 2131230754;
        ViewIds.viewIdLowerU = 2131230755;
        ViewIds.viewIdLowerV = 2131230756;
        ViewIds.viewIdLowerW = 2131230757;
        ViewIds.viewIdLowerX = 2131230758;
        ViewIds.viewIdLowerY = 2131230759;
        ViewIds.viewIdLowerZ = 2131230760;
    }
}
