/*
 * Enumerates two billing modes: charging by elapsed time or by distance.
 */
package ar.com.dratania.hq64.model;

public enum  ModoTarifacion {
    TARIFACION_POR_TIEMPO,
    TARIFACION_POR_DISTANCIA
}
