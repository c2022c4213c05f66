/*
 * A bus message wrapping one ExternalLibreOcupado, set at construction and exposed read-only, so
 * every subscriber gets the same object.
 */
package events;

import ar.com.dratania.hq64.model.ExternalLibreOcupado;

/**
 * Free/busy state set from outside the app, as the server pushed it.
 */
public class LibreOcupadoEvent {

    private final ExternalLibreOcupado libreOcupado;

    public LibreOcupadoEvent(ExternalLibreOcupado libreOcupado) {
        this.libreOcupado = libreOcupado;
    }

    public ExternalLibreOcupado getLibreOcupado() {
        return libreOcupado;
    }
}
