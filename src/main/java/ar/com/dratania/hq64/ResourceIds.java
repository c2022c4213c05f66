/*
 * Holds Android string resource ids as public static int fields, so callers can pass them to
 * Context.getString. The first block stores literal integer values, while the fields from
 * msgBaseAssigned onward copy constants from the generated R.string class when this class is
 * initialized. CxManagerDespachoImpl reads three of them through App.getContext().getString:
 * msgNewTextMessage for a new text message, msgBaseRemoved when a held base is dropped, and
 * msgBaseAssigned, with the base number as format argument, when a base appears where none was
 * held.
 */
package ar.com.dratania.hq64;

/**
 * Being abstract, the class cannot be instantiated directly; its fields are read statically and
 * need no object.
 */
public abstract class ResourceIds {

    /**
     * None of these fields is final, so any code can reassign an id at run time, and every later
     * reader sees the new value. Because they are not constant variables, callers read the current
     * field value instead of a copy fixed when they were compiled. The literal values only work
     * while they match the ids in the resource table built with the app; if that table is
     * regenerated, these literals do not follow it the way R.string references do.
     */
    public static int string_7f12001b = 2131820571;
    public static int string_7f12001c = 2131820572;
    public static int string_7f12001d = 2131820573;
    public static int string_7f12001e = 2131820574;
    public static int string_7f12001f = 2131820575;
    public static int string_7f120020 = 2131820576;
    public static int string_7f120021 = 2131820577;
    public static int string_7f120022 = 2131820578;
    public static int string_7f120023 = 2131820579;
    public static int string_7f120024 = 2131820580;
    public static int string_7f120025 = 2131820581;
    public static int string_7f120026 = 2131820582;
    public static int string_7f120029 = 2131820585;
    public static int string_7f12002a = 2131820586;
    public static int string_7f12002b = 2131820587;
    public static int string_7f12002c = 2131820588;
    public static int string_7f12002d = 2131820589;
    public static int string_7f12002e = 2131820590;
    public static int string_7f12002f = 2131820591;
    public static int string_7f120030 = 2131820592;
    public static int string_7f120031 = 2131820593;
    public static int string_7f120032 = 2131820594;
    public static int string_7f120033 = 2131820595;
    public static int string_7f120034 = 2131820596;
    public static int string_7f120035 = 2131820597;
    public static int string_7f120036 = 2131820598;
    public static int string_7f120037 = 2131820599;
    public static int string_7f120038 = 2131820600;
    public static int string_7f120039 = 2131820601;
    public static int string_7f12003a = 2131820602;
    public static int string_7f12003b = 2131820603;
    public static int string_7f12003c = 2131820604;
    public static int string_7f12003d = 2131820605;
    public static int string_7f12003e = 2131820606;
    public static int string_7f120040 = 2131820608;
    public static int string_7f120041 = 2131820609;
    public static int string_7f120042 = 2131820610;
    public static int string_7f120043 = 2131820611;
    public static int string_7f120048 = 2131820616;
    public static int string_7f120049 = 2131820617;
    public static int string_7f12004a = 2131820618;
    public static int string_7f12004b = 2131820619;
    public static int string_7f12004c = 2131820620;
    public static int string_7f12004d = 2131820621;
    public static int string_7f1200a3 = 2131820707;
    public static int string_7f1200a4 = 2131820708;
    public static int string_7f1200a5 = 2131820709;
    public static int string_7f1200a6 = 2131820710;
    public static int string_7f1200a7 = 2131820711;
    public static int string_7f1200a8 = 2131820712;
    public static int string_7f1200a9 = 2131820713;
    public static int string_7f1200aa = 2131820714;
    public static int string_7f1200ab = 2131820715;
    public static int string_7f1200ac = 2131820716;
    public static int string_7f1200ad = 2131820717;
    public static int string_7f1200ae = 2131820718;
    public static int string_7f1200af = 2131820719;
    public static int string_7f1200b0 = 2131820720;
    public static int string_7f1200b1 = 2131820721;
    public static int string_7f1200b2 = 2131820722;
    public static int string_7f1200b4 = 2131820724;
    public static int string_7f1200b5 = 2131820725;
    public static int string_7f1200b6 = 2131820726;
    public static int string_7f1200b7 = 2131820727;
    public static int string_7f1200b8 = 2131820728;
    public static int string_7f1200b9 = 2131820729;
    public static int string_7f1200ba = 2131820730;
    public static int string_7f1200bc = 2131820732;
    public static int string_7f1200bd = 2131820733;
    public static int string_7f1200be = 2131820734;
    public static int string_7f1200bf = 2131820735;
    public static int string_7f1200c0 = 2131820736;
    public static int string_7f1200d4 = 2131820756;
    public static int string_7f1200d6 = 2131820758;
    public static int string_7f1200da = 2131820762;
    public static int string_7f1200dc = 2131820764;
    public static int string_7f1200dd = 2131820765;
    public static int string_7f1200de = 2131820766;
    public static int string_7f1200df = 2131820767;
    public static int string_7f1200e0 = 2131820768;
    public static int string_7f1200e1 = 2131820769;
    public static int string_7f1200e2 = 2131820770;
    public static int string_7f1200e4 = 2131820772;
    public static int string_7f1200e5 = 2131820773;
    public static int string_7f1200e7 = 2131820775;
    public static int string_7f1200e8 = 2131820776;
    public static int string_7f1200e9 = 2131820777;
    public static int string_7f1200ea = 2131820778;
    public static int string_7f1200eb = 2131820779;
    public static int string_7f1200ed = 2131820781;
    public static int string_7f1200ee = 2131820782;
    public static int string_7f1200ef = 2131820783;
    public static int string_7f1200fa = 2131820794;
    public static int string_7f1200fb = 2131820795;
    public static int string_7f1200fc = 2131820796;
    public static int string_7f1200fd = 2131820797;
    public static int string_7f120104 = 2131820804;
    public static int string_7f120105 = 2131820805;
    public static int string_7f120106 = 2131820806;
    public static int string_7f120107 = 2131820807;
    public static int string_7f120108 = 2131820808;
    public static int string_7f120109 = 2131820809;
    public static int string_7f12010b = 2131820811;
    public static int string_7f12011f = 2131820831;
    public static int string_7f120175 = 2131820917;
    public static int string_7f120176 = 2131820918;
    public static int string_7f120177 = 2131820919;
    public static int string_7f120179 = 2131820921;
    public static int string_7f120181 = 2131820929;
    public static int string_7f120182 = 2131820930;
    public static int string_7f120183 = 2131820931;
    public static int string_7f120184 = 2131820932;
    public static int string_7f12018a = 2131820938;
    public static int string_7f12018d = 2131820941;
    public static int string_7f12018e = 2131820942;
    public static int string_7f120192 = 2131820946;
    // Formatted with the number of the assigned base
    public static int msgBaseAssigned = R.string.msg_base_assigned;
    /**
     * Used by onBaseRemoved with no format arguments, and shown only when a base was held before
     * the removal.
     */
    public static int msgBaseRemoved = R.string.msg_base_removed;
    /**
     * Shown for each text message whose id differs from the saved one, whether or not the screen
     * is on or locked.
     */
    public static int msgNewTextMessage = R.string.msg_new_text_message;
    public static int string_7f12019a = 2131820954;
    public static int string_7f12019c = 2131820956;

    /**
     * Like the base and message ids above, these copy R.string values when the class loads, so
     * they stay in step with the resource table.
     */
    public static int retryMessage = R.string.bases_retry_message;
    public static int retryAction = R.string.bases_retry_action;
    public static int notificationText = R.string.invitacion_notification_text;

}
