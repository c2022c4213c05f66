/*
 * Lombok @Data holder for a despacho. The id and text default to empty strings and the flags to
 * false. Boxed lat, lng and timestamp stay null until set, so null means unset rather than zero.
 */
package ar.com.dratania.hq64.model;

import lombok.Data;

@Data
public class DespachoInfo {

    private boolean active = false;
    private String despachoId = "";
    private String text = "";
    private Double lat;
    private Double lng;
    private Long timestamp;
    private boolean showEnDestino;
    private boolean passengerOnBoard = false;
    private boolean enDestino = false;

}
