/*
 * Routes each decoded server message to the dispatch manager by its command name, and passes the
 * payload on as text through toString.
 */
package app.tcp;

import ar.com.dratania.hq64.cx.bussiness.CxManagerDespacho;
import ar.com.dratania.hq64.cx.tcp.commands.DataFromServer;

public class ServerDataDispatcher implements ServerDataListener {
    private CxManagerDespacho handler;

    public ServerDataDispatcher(CxManagerDespacho commandHandler) {
        this.handler = commandHandler;
    }

    @Override
    public void handleServerData(DataFromServer serverData) {
        // A null command throws NullPointerException from the string switch. Unknown command names
        // match no case and have no effect. The sinBase case ignores any payload.
        switch (serverData.getCmd()) {
            case "bases":
                handler.onBasesList(serverData.getData().toString());
                break;
            case "basePropia":
                handler.onCurrentBase(serverData.getData().toString());
                break;
            case "sinBase":
                handler.onBaseRemoved();
                break;
            case "notificacion":
                handler.onNotification(serverData.getData().toString());
                break;
            case "estadoLibreOcupado":
                handler.onExternalLibreOcupado(serverData.getData().toString());
                break;
        }
    }
}
