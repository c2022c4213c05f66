/*
 * Reply to starting a trip meter: the fare to apply, two flags, a message and an instance id.
 */
package ar.com.dratania.hq64.model.api.calvevio;

import ar.com.dratania.hq64.model.Tarifa;

import lombok.Data;

@Data
public class StartCalvevioResponseObj {
    private Tarifa tarifa;
    private boolean reporte;
    private boolean status;
    private String message;
    private String instancia;
}
