/*
 * A position report record holding an event code, heading, speed, satellite counts, coordinates,
 * age and accuracy. getItAsJSON turns it into a Gson JsonObject. Lombok @Data generates accessors,
 * equals, hashCode and toString. Gson uses the field names as JSON keys, so renaming a field
 * changes the output.
 */
package ar.com.dratania.hq64.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import lombok.Data;

@Data
public class Baliza implements JSONData {

    /**
     * These codes are not enforced; evento accepts any int.
     */
    public static final int EVENTO_NORMAL = 90;
    public static final int EVENTO_PANICO = 84;
    public static final int EVENTO_PASE_LIBRE = 87;
    public static final int EVENTO_PASE_OCUPADO = 88;

    private int evento;
    private double rumbo;
    private int entradas;
    private double velocidad;
    private int satellitesUsed;
    private int satellitesViewed;
    private double latitud;
    private double longitud;
    private int age;
    private int accuracy;
    private int extra2;

    public Baliza(int evento, double rumbo, int entradas, double velocidad, int satellitesUsed, int satellitesViewed,
                  double latitud, double longitud, int age, int accuracy, int extra2) {
        this.evento = evento;
        this.rumbo = rumbo;
        this.entradas = entradas;
        this.velocidad = velocidad;
        this.satellitesUsed = satellitesUsed;
        this.satellitesViewed = satellitesViewed;
        this.latitud = latitud;
        this.longitud = longitud;
        this.age = age;
        this.accuracy = accuracy;
        this.extra2 = extra2;
    }

    /**
     * Leaves every field at zero. Gson can also use this constructor when building instances from
     * JSON.
     */
    public Baliza() {
    }


    /**
     * A new Gson is made on each call. Static fields such as the EVENTO constants are excluded by
     * Gson's default settings.
     */
    @Override
    public JsonObject getItAsJSON() {
        // The cast throws ClassCastException if toJsonTree returns anything but a JsonObject.
        return (JsonObject) new Gson().toJsonTree(this);
    }


}
