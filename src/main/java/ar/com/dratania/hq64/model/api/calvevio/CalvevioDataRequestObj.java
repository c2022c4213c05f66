/*
 * Builds the request body that reports a metered trip's state, copying the fare, amount, distance,
 * wait and token counts from a CalvevioData snapshot, plus position and mode. The three static
 * factories each read the device id and the stored dni and movil, then differ only in the estado
 * constant passed to the shared constructor. The constructor joins device id and dni into appid,
 * maps the charging mode to a short string and stamps the creation time.
 */
package ar.com.dratania.hq64.model.api.calvevio;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.model.ModoTarifacion;
import ar.com.dratania.hq64.model.PositionSimple;
import ar.com.dratania.hq64.model.CalvevioData;

import java.util.Date;

import lombok.Data;

@Data
public class CalvevioDataRequestObj {
    private String appid;
    private String movil;
    private String idTarifa;
    private String nombreTarifa;
    private String estado;
    private float importe;
    private float distancia;
    private int espera;
    private int fichasDistancia;
    private int fichasEspera;
    private PositionSimple posicion;
    private String modo;
    private long fechaHora;
    private String instancia;

    /**
     * These three are the only estado values the factories produce; any other value can only come
     * from the setter.
     */
    public static final String CALVEVIO_DATA_ESTADO_EN_CURSO = "enCurso";
    public static final String CALVEVIO_DATA_ESTADO_INICIADO = "iniciado";
    public static final String CALVEVIO_DATA_ESTADO_FINALIZADO = "finalizado";

    /**
     * Values of modo, chosen in the constructor from the snapshot's charging mode.
     */
    public static final String CALVEVIO_DATA_MODO_UNKNOWN = "unknown";
    public static final String CALVEVIO_DATA_MODO_ESPERA = "espera";
    public static final String CALVEVIO_DATA_MODO_DISTANCIA = "distancia";

    /**
     * getAffiliation() must return non-null here, and the trip snapshot is read as it stands at
     * the moment of the call.
     */
    public static CalvevioDataRequestObj createIniciado(PrefsStore mPrefs, CalvevioData calvevioData, PositionSimple positionSimple, String instancia) {
        String deviceId = App.getAndroidId();
        String dni = mPrefs.getDni();
        String movil = mPrefs.getAffiliation().getMovil();
        return new CalvevioDataRequestObj(deviceId, dni, movil, calvevioData, CALVEVIO_DATA_ESTADO_INICIADO, positionSimple, instancia);
    }

    public static CalvevioDataRequestObj createEnCurso(PrefsStore mPrefs, CalvevioData calvevioData, PositionSimple positionSimple, String instancia) {
        String deviceId = App.getAndroidId();
        String dni = mPrefs.getDni();
        String movil = mPrefs.getAffiliation().getMovil();
        return new CalvevioDataRequestObj(deviceId, dni, movil, calvevioData, CALVEVIO_DATA_ESTADO_EN_CURSO, positionSimple, instancia);
    }

    public static CalvevioDataRequestObj createFinalizado(PrefsStore mPrefs, CalvevioData calvevioData, PositionSimple positionSimple, String instancia) {
        String deviceId = App.getAndroidId();
        String dni = mPrefs.getDni();
        String movil = mPrefs.getAffiliation().getMovil();
        return new CalvevioDataRequestObj(deviceId, dni, movil, calvevioData, CALVEVIO_DATA_ESTADO_FINALIZADO, positionSimple, instancia);
    }

    public CalvevioDataRequestObj(String deviceId, String dni, String movil, CalvevioData calvevioData, String estado, PositionSimple positionSimple, String instancia){
        // For device id abc and dni 123, appid becomes abc_123; a null part becomes the text null.
        this.appid = deviceId + "_" + dni;
        this.movil = movil;
        // calvevioData and its tarifa must both be non-null.
        this.idTarifa = calvevioData.getTarifa().getId();
        this.nombreTarifa = calvevioData.getTarifa().getNombre();
        this.estado = estado;
        this.importe = calvevioData.getImporteViaje();
        this.distancia = calvevioData.getDistViaje();
        this.espera = calvevioData.getEsperaViaje();
        this.fichasDistancia = calvevioData.getFichasDistancia();
        this.fichasEspera = calvevioData.getFichasEspera();
        this.posicion = positionSimple;
        // Per-time charging maps to espera, per-distance charging to distancia, and any other mode
        // to unknown.
        if(calvevioData.getModoTarifacion().equals(ModoTarifacion.TARIFACION_POR_TIEMPO)){
            this.modo = CALVEVIO_DATA_MODO_ESPERA;
        }else if(calvevioData.getModoTarifacion().equals(ModoTarifacion.TARIFACION_POR_DISTANCIA)){
            this.modo = CALVEVIO_DATA_MODO_DISTANCIA;
        }else{
            this.modo = CALVEVIO_DATA_MODO_UNKNOWN;
        }
        // Epoch milliseconds taken at object creation, not when the request is sent.
        this.fechaHora = new Date().getTime();
        this.instancia = instancia;
    }

}
