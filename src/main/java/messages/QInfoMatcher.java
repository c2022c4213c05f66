/*
 * Returns true only for the exact, case-sensitive text "QINFO"; a null message throws.
 */
package messages;

public class QInfoMatcher {
    public boolean matches(String message) {
        boolean b;
        if (message.equals("QINFO")) {
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
}
