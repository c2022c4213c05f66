/*
 * Implements the status actions by sending a beacon event over UdpMessages at the last known
 * position, or at a new blank Position when the LocationHolder has none. setLibre and setOcupado
 * first update the libre flag in PrefsStore, and setLibre then also calls
 * LibreStateHandler.onLibre with the prefs.
 */
package ar.com.dratania.hq64.cx.bussiness;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.model.Baliza;

import app.core.LocationHolder;

import transport.UdpMessages;

import location.Position;

import status.LibreStateHandler;

public class CxStatusNotifier implements CxStatusListener {

    private final LocationHolder locationHolder;

    private final UdpMessages udpMessages;

    private final PrefsStore prefs;

    public CxStatusNotifier(
            LocationHolder locationHolder,
            PrefsStore prefs,
            UdpMessages udpMessages
    ) {
        this.locationHolder = locationHolder;

        this.prefs = prefs;

        this.udpMessages = udpMessages;
    }

    @Override
    public void sendPanic() {
        // The blank-Position fallback lets a panic beacon go out even when no location has been
        // received.
        Position position = locationHolder.hasLocation() ? locationHolder.getLocation() : new Position();
        udpMessages.sendBaliza(position, Baliza.EVENTO_PANICO, null);
    }

    @Override
    public void setLibre() {
        Position position = locationHolder.hasLocation() ? locationHolder.getLocation() : new Position();
        // The flag is saved before the beacon is sent, so the prefs already show libre while it
        // goes out and when LibreStateHandler runs.
        prefs.setLibre();
        udpMessages.sendBaliza(position, Baliza.EVENTO_PASE_LIBRE, null);
        LibreStateHandler.onLibre(prefs);
    }

    @Override
    public void setOcupado() {
        Position pos = locationHolder.hasLocation() ? locationHolder.getLocation() : new Position();
        prefs.clearLibre();
        udpMessages.sendBaliza(pos, Baliza.EVENTO_PASE_OCUPADO, null);
    }
}
