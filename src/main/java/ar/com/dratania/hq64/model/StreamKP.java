package ar.com.dratania.hq64.model;

import j7.d_2;
import j7.j_2;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public abstract class StreamKP implements JSONData, Serializable{

    private String id;
    private String text;
    /**
     * Boxed Doubles, so coordinates may be null, unlike PositionSimple.
     */
    private Double lat;
    private Double lng;
    private Date date;
    /**
     * Capitalised name, but Lombok still generates getPreview and setPreview.
     */
    private String Preview;

    private boolean showEnDestino;


    @Override
    public j_2 getItAsJSON() {
        d_2 serializer = new d_2();
        j_2 stream = (j_2) serializer.x(this);
        return stream;
    }

}
