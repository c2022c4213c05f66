/*
 * Keeps one line-based TCP link to the dispatch server. connect opens the socket to the stored
 * affiliation's server address and port, then sends a keepAlive and, when required, a
 * getLibreOcupado request. receive blocks for one line, decodes it and hands it to the listener;
 * it throws until connect succeeds. The connected flag and the StatsTracker status are shared
 * state: connect does nothing while connected, and close resets both.
 */
package app.tcp;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.tcp.commands.DataFromServer;
import ar.com.dratania.hq64.cx.tcp.commands.DataToServer;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import codec.MessageCodec;
import codec.MessageCodecProvider;
import app.core.StatsTracker;
import logging.AppLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

public class TcpConnection {
    private Socket socket;
    private BufferedWriter writer;
    private BufferedReader reader;
    /**
     * Set only after the socket connects and both streams are built.
     */
    private boolean connected = false;

    private ServerDataListener listener;
    private PrefsStore affiliationStore;

    private MessageCodec messageCodec;

    private final StatsTracker status;

    public TcpConnection(ServerDataListener serverDataListener, SharedPref prefsStore) {
        listener = serverDataListener;
        affiliationStore = prefsStore;
        messageCodec = MessageCodecProvider.getInstance();
        status = StatsTracker.getInstance();
    }

    /**
     * Closing the socket also closes its streams. An IOException is printed and the flag is still
     * cleared.
     */
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
            if (writer != null) {
                writer.close();
            }
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        connected = false;
        status.setConnectedTCP(connected);
    }

    public void connect() {
        if (connected) return;
        // close drops streams left over from an earlier attempt. A new Socket is made each time
        // because a closed socket cannot be reused.
        close();
        socket = new Socket();
        // Connect to TCP Server
        Affiliation affiliation = affiliationStore.getAffiliation();
        // Without an affiliation, or with the dispatch module off, connect leaves an unconnected
        // socket and stays disconnected.
        if (affiliation != null && affiliation.isModuloDespacho()) {
            // A non-numeric port string makes parseInt throw NumberFormatException out of connect.
            int port = Integer.parseInt(affiliation.getParameters().getServer().getTcp());
            AppLogger.debug("TCP Source Port: %s", port);
            String addr = affiliation.getParameters().getServer().getIp1();
            AppLogger.debug("TCP Server Address: %s", addr);
            InetAddress serverAddr = null;
            try {
                serverAddr = InetAddress.getByName(addr);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            try {
                // The 5000 ms timeout bounds only the connection attempt. No read timeout is set,
                // so receive can block indefinitely. A failure is printed and leaves connected
                // false.
                socket.connect(new InetSocketAddress(serverAddr, port), 5000);
                writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                connected = true;
                status.setConnectedTCP(connected);
                // Send keepAlive after connect
                DataToServer request = new DataToServer();
                request.setCmd("keepAlive");
                request.setAlias(affiliation.getAlias());
                String json = messageCodec.encode(request);
                // Each startup message is written by its own new thread through send.
                send(json);
                // Check if dispatch transport require getLibreOcupado command handling
                if (affiliation.isLibreOcupadoExterno()) {
                    DataToServer reqLibreOcupado = new DataToServer();
                    reqLibreOcupado.setCmd("getLibreOcupado");
                    reqLibreOcupado.setAlias(affiliation.getAlias());
                    String reqLibOcupJson = messageCodec.encode(reqLibreOcupado);
                    send(reqLibOcupJson);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks until one line arrives. When not connected, when readLine returns null because the
     * server closed the stream, or when the read fails, it throws RuntimeException. A line that
     * decodes to null is dropped and the receive time is left unchanged.
     */
    public void receive() {
        if (!connected || reader == null) {
            throw new RuntimeException("Can not receive! Not Connectd or Invalid Socket!");
        }
        try {
            String dataRx = reader.readLine();
            if (dataRx == null) {
                throw new RuntimeException("TCP Server closed the connection!");
            }
            // Each line holds one encoded message, so the server must end every message with a
            // line break.
            DataFromServer data = messageCodec.decode(dataRx);
            if (data != null) {
                status.setLastRxTCP(new Date());
                listener.handleServerData(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * A null stored affiliation throws NullPointerException. The transmit time is stamped when the
     * write thread is started, not when the write completes. Data is written as given, with no
     * line break added, and write errors are only printed.
     */
    public void send(final String data) {
        Affiliation affiliation = affiliationStore.getAffiliation();
        if (affiliation.isModuloDespacho() && writer != null) {
            status.setLastTxTCP(new Date());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        writer.write(data);
                        writer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }).start();
        }
    }
}
