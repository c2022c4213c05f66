/*
 * Returns true only for the exact, case-sensitive text "CLOSEAPP"; a null message throws.
 */
package messages;

public class CloseAppMatcher {
    public boolean matches(String message) {
        boolean b;
        if (message.equals("CLOSEAPP")) {
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
}
