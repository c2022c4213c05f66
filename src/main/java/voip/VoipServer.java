/*
 * Server subclass that adds nothing: its constructor passes id, name, host, port, user and
 * password through unchanged.
 */
package voip;

import se.lublin.humla.model.Server;

/**
 * The voice server of an affiliation with the radio module, built from its voip parameters.
 */
public class VoipServer extends Server {

    public VoipServer(long id, String name, String host, int port, String user, String pass) {
        super(id, name, host, port, user, pass);
    }
}
