/*
 * Produces "[rta|idDespacho]" from the response given to setResponse, which must run first. For
 * example, rta 1 with id 77 gives "[1|77]".
 */
package messages;

import ar.com.dratania.hq64.model.RtaInvitacionViaje;

public class InvitacionViajeResponseEncoder {

    RtaInvitacionViaje response;

    public String encode() {
        String cmd = "";

        // Head is: '['
        cmd += "[";

        cmd +=  response.getRta() + "|" + response.getIdDespacho();        // ([res]|[idD])

        // Tail is ']'
        cmd += "]";

        return cmd;
    }

    public void setResponse(RtaInvitacionViaje resp) {
        this.response = resp;
    }
}
