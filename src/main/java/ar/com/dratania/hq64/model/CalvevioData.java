package ar.com.dratania.hq64.model;

import lombok.Data;

/**
 * Datos calvevio:
 *  + modoTarifacion: modo de tarifacion.
 *  + distInicialDone: indica si ya se completo la distancia inicial.
 *  + importeViaje: el costo del viaje acumulado
 *  + distViaje: distancia recorrida del viaje acumulada
 *  + esperaViaje: tiempo de espera del viaje acumulado
 *  + fichasDistancia: fichas de distancia acumuladas
 *  + fichasEspera: fichas de espera acumuladas
 *  + tarifa: tarifa aplicada.
 */
@Data
public class CalvevioData {

    private ModoTarifacion modoTarifacion;
    private boolean distInicialDone;
    private float importeViaje;
    private int distViaje;
    private int esperaViaje;
    private int fichasDistancia;
    private int fichasEspera;
    private Tarifa tarifa;

    /**
     * Each call adds exactly one token; importeViaje is not recalculated here, so the amount only
     * changes through its setter.
     */
    public void addFichaDistancia() {
        fichasDistancia += 1;
    }

    public void addFichaEspera() {
        fichasEspera += 1;
    }
}
