/*
 * Returns true only for the exact, case-sensitive text "RELOADAPP"; a null message throws.
 */
package messages;

public class ReloadAppMatcher {
    public boolean matches(String message) {
        boolean b;
        if (message.equals("RELOADAPP")) {
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
}
