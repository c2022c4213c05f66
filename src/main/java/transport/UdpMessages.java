/*
 * Send operations for the dispatch server's UDP channel. Invitation answers, position beacons,
 * free text and ping answers each build a new command. sendQueued takes no listener and resends a
 * command that already exists, which is how PendingCommands.retryPending uses it.
 */
package transport;

import ar.com.dratania.hq64.model.RtaInvitacionViaje;

import command.Command;
import location.Position;
import retry.Retryable;

/**
 * Outgoing UDP messages to the dispatch server. Each call queues one command; the listener, which
 * may be null, hears when that command is given up.
 */
public interface UdpMessages {

    void sendInvitation(RtaInvitacionViaje invitationResponse, Retryable.Listener callback);

    /**
     * Sends a BAL beacon for the position with the given event code.
     */
    void sendBaliza(Position pos, int evento, Retryable.Listener callback);

    /**
     * Sends "[message|data]".
     */
    void sendText(String message, String data, Retryable.Listener callback);

    /**
     * Sends an already built command again.
     */
    void sendQueued(Command command);

    /**
     * Answers the server's information query.
     */
    void sendPing(Retryable.Listener callback);
}
