/*
 * Lists the dispatch actions a driver can send to the server. DispatchCommandSender implements
 * each one as a single encoded command sent through the TCP service.
 */
package app.tcp;

import ar.com.dratania.hq64.model.PositionSimple;

public interface DispatchCommands {
    void joinBase(PositionSimple location);

    void requestBases();

    void sendKeepAlive();

    void sendNotificationResponse(String idNotification, String respuesta);

    void sendArrival(String idDespacho);

    void leaveBase();

    void cancelDispatch(String idDespacho, int motivo);

    void sendBoardingPassenger(String idDespacho);
}
