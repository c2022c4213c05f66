/*
 * Holds an app id, numeric id, a command string and nested options; the two constants are command
 * values.
 */
package ar.com.dratania.hq64.model.network;

import lombok.Data;

public @Data
class RequestObj_Generic {
    public static final String CMD_KILL_APP = "killApp";
    public static final String CMD_FINISH_APP = "finishApp";

    String appid;
    int id;
    String command;
    Options options = new Options();

    /**
     * Being a non-static inner class, each Options belongs to an enclosing request instance.
     */
    public @Data class Options {
        String movil;
        String ownAlias;
    }
}
