/*
 * Holds one tariff's parameters: initial distance, tick sizes in distance and time, and their
 * amounts.
 */
package ar.com.dratania.hq64.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class Tarifa implements Serializable {

    private String id;
    private String nombre;
    private String descripcion;
    private int distInicial;
    private int distFicha;
    private int tiempoFicha;
    /**
     * Amounts are floats, so totals summed from them carry float rounding.
     */
    private float importeBajadaBandera;
    private float importeFichaDist;
    private float importeFichaTiempo;
    private int tiempoDistInicial;
    private int toleranciaPosicion;

}
