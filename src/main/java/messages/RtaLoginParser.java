/*
 * Parses "[RLOGIN|...]" replies into a new RtaLogin. Field 1 equal to "YES" gives status "ok";
 * anything else gives "error" with field 3 as the message. Other input returns false and keeps the
 * previous login.
 */
package messages;

import ar.com.dratania.hq64.model.RtaLogin;

public class RtaLoginParser {

    RtaLogin login;

    public boolean parse(String message) {
        boolean success = false;

        if (message.startsWith("[RLOGIN|")) {
            // string clean up..
            String cleanMsg = message.substring(0, message.length() - 1);

            // With no limit, trailing empty fields are dropped, e.g. "[RLOGIN|NO|x|]" yields 3
            // parts and a null message.
            String[] parts      = cleanMsg.split("\\|");
            String   status     = parts[1];
            String   statusMsg  = parts.length > 3  ? parts[3] : null;

            login = new RtaLogin();
            if (status.equals("YES")) {
                login.setStatus("ok");
            }
            else {
                login.setStatus("error");
                login.setMessage(statusMsg);
            }

            success = true;
        }

        return success;
    }

    public RtaLogin getLogin() {
        return login;
    }
}
