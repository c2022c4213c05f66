/*
 * Callback that TcpConnection invokes with every non-null decoded server message.
 */
package app.tcp;

import ar.com.dratania.hq64.cx.tcp.commands.DataFromServer;

public interface ServerDataListener {
    void handleServerData(DataFromServer message);
}
