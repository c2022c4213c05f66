/*
 * On a frame that starts with "[PQH|", fills a new InvitacionViaje via FrameParser. Any other
 * message returns false and keeps the previous invitation.
 */
package messages;

import ar.com.dratania.hq64.model.InvitacionViaje;

public class InvitacionViajeParser {

    InvitacionViaje invitation;

    public boolean parse(String message) {
        boolean success = false;

        if (message.startsWith("[PQH|")) {
            invitation = (InvitacionViaje) FrameParser.parse(message, new InvitacionViaje());
            success = true;
        }

        return success;
    }

    public InvitacionViaje getInvitation() {
        return invitation;
    }
}
