/*
 * Abstract base for stream items holding text, nullable coordinates, a date and a preview,
 * serializable both by Java and through Gson.
 */
package ar.com.dratania.hq64.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public abstract class StreamKP implements JSONData, Serializable{

    private String id;
    private String text;
    private Double lat;
    private Double lng;
    private Date date;
    private String Preview;

    private boolean showEnDestino;


    /**
     * Gson serializes by runtime class, so subclass fields appear in the result alongside these.
     */
    @Override
    public JsonObject getItAsJSON() {
        Gson serializer = new Gson();
        return (JsonObject) serializer.toJsonTree(this);
    }

}
