/*
 * Turns each dispatch action into a server command and hands it to the TCP service. Every public
 * method builds an optional payload object and passes it with a fixed command name to sendCommand.
 * sendCommand wraps the payload in a DataToServer with the stored affiliation alias, encodes it to
 * JSON, and starts TCP_service as a foreground service with that JSON as an intent extra. No
 * socket is written here, so delivery depends on the service.
 */
package app.tcp;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.cx.tcp.client.TCP_service;
import ar.com.dratania.hq64.cx.tcp.commands.AnotarseBase;
import ar.com.dratania.hq64.cx.tcp.commands.CancelarDespacho;
import ar.com.dratania.hq64.cx.tcp.commands.DataToServer;
import ar.com.dratania.hq64.cx.tcp.commands.EnDestino;
import ar.com.dratania.hq64.cx.tcp.commands.NotificationResponse;
import ar.com.dratania.hq64.cx.tcp.commands.PasajeroABordo;
import ar.com.dratania.hq64.model.PositionSimple;
import codec.MessageCodecProvider;
import app.core.StatsTracker;

public class DispatchCommandSender implements DispatchCommands {
    private final Context context;
    private final PrefsStore affiliationStore;
    private final MessageCodecProvider messageCodec;
    private final StatsTracker status;

    public DispatchCommandSender(Context context, PrefsStore affiliationStore) {
        this.context = context;
        this.affiliationStore = affiliationStore;
        messageCodec = MessageCodecProvider.getInstance();
        status = StatsTracker.getInstance();
    }

    /**
     * The affiliation is read on every call, so a null affiliation from the store throws
     * NullPointerException here before any intent is built. Commands without a payload pass null
     * as data.
     */
    private void sendCommand(String cmd, Object data) {
        DataToServer sendData = new DataToServer();
        sendData.setCmd(cmd);
        sendData.setAlias(affiliationStore.getAffiliation().getAlias());
        sendData.setData(data);
        String jsonData = messageCodec.encode(sendData);
        Intent i = new Intent(context, TCP_service.class);
        i.putExtra("ar.com.dratania.hq64.KEY_DATA_TO_SEND", jsonData);
        // On newer Android versions startForegroundService lets the call work while the app is in
        // the background. The started service must then promote itself to the foreground within
        // the platform's time limit.
        ContextCompat.startForegroundService(context, i);
    }

    @Override
    public void joinBase(PositionSimple location) {
        AnotarseBase anotarseCommand = new AnotarseBase();
        anotarseCommand.setPosition(location);
        sendCommand("anotarseBase", anotarseCommand);
    }

    @Override
    public void requestBases() {
        sendCommand("getBases", null);
    }

    @Override
    public void sendKeepAlive() {
        // The keep-alive time is recorded before the intent is sent, so it marks the attempt and
        // not confirmed delivery.
        status.markKeepAlive();
        sendCommand("keepAlive", null);
    }

    @Override
    public void sendNotificationResponse(String idNotification, String respuesta) {
        NotificationResponse notificationResponse = new NotificationResponse();
        notificationResponse.setId(idNotification);
        notificationResponse.setResponse(respuesta);
        sendCommand("notificacion", notificationResponse);
    }

    @Override
    public void sendArrival(String idDespacho) {
        EnDestino enDestino = new EnDestino();
        enDestino.setIdDespacho(idDespacho);
        sendCommand("enDestino", enDestino);
    }

    @Override
    public void leaveBase() {
        sendCommand("desanotarseBase", null);
    }

    @Override
    public void cancelDispatch(String idDespacho, int motivo) {
        CancelarDespacho cancelDespacho = new CancelarDespacho();
        cancelDespacho.setIdDespacho(idDespacho);
        cancelDespacho.setMotivo(motivo);
        sendCommand("cancelarDespacho", cancelDespacho);
    }

    @Override
    public void sendBoardingPassenger(String idDespacho) {
        PasajeroABordo pasajeroABordo = new PasajeroABordo();
        pasajeroABordo.setIdDespacho(idDespacho);
        sendCommand("pasajeroABordo", pasajeroABordo);
    }
}
