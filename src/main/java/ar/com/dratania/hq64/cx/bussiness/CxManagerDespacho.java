package ar.com.dratania.hq64.cx.bussiness;

import com.google.gson.JsonObject;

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
     * Drops the answers still due to this manager's affiliation requests.
     */
    void cancelRequests();

    /**
     * Event received from notification
     *
     * @param msg JSON list of notifications
     */
    void onNotification(String msg);

    /**
     * In CxManagerDespachoImpl this answers the server's information query (RINFO) with no
     * callback.
     */
    void answerInfoQuery();

    /**
     * Forwards a received message to the event bus
     *
     * @param req to process
     */
    void onRawMessage(JsonObject req);

    /**
     * Operator received an invitation
     *
     * @param _req Invitation
     */
    void onInvitacionViaje(JsonObject _req);

    /**
     * Operator received a text message
     *
     * @param _req Message
     */
    void onTextMessage(JsonObject _req);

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
