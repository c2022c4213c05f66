package ar.com.dratania.hq64.cx.bussiness;

import json.JsonMessage;

public interface CxManagerDespacho {

    /**
     * Connect again to Server
     */
    void reconnect();

    /**
     * Login
     */
    void login();

    /**
     * Logs out with the close motive
     */
    void close();

    /**
     * Event received from notification
     *
     * @param msg JSON list of notifications
     */
    void onNotification(String msg);

    /**
     * In CxManagerDespachoImpl this flushes the invitation data source with no callback.
     */
    void flush();

    /**
     * Forwards a received message to the event bus
     *
     * @param req to process
     */
    void onRawMessage(JsonMessage req);

    /**
     * Operator received an invitation
     *
     * @param _req Invitation
     */
    void onInvitacionViaje(JsonMessage _req);

    /**
     * Operator received a text message
     *
     * @param _req Message
     */
    void onTextMessage(JsonMessage _req);

    /**
     * Clears the held base.
     */
    void onBaseRemoved();

    /**
     * res is a JSON list of bases; only the first is used.
     */
    void onCurrentBase(String res);

    /**
     * res is a JSON list of bases; an empty list posts nothing.
     */
    void onBasesList(String res);

    /**
     * Receives external libre / ocupado state
     *
     * @param res JSON response
     */
    void onExternalLibreOcupado(String res);
}
