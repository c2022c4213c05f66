/*
 * Collects the protocol's shared constants, which are a 4000 ms timeout and the command names. The
 * class is abstract and has only static fields, so it works as a namespace and is not meant to be
 * instantiated. Each string value is a command name as the protocol spells it, so its exact
 * spelling, case included, matters.
 */
package ar.com.dratania.hq64.cx.tcp.commands;

/**
 * Nombres de los comandos del protocolo TCP.
 */

public abstract class TCP_CMD {

    // timeout, in milliseconds.
    public static final long TIME_OUT_ms = 4000;

    // ===== tiposDatos Menssage
    public static final String CMD_KEEP_ALIVE = "keepAlive";

    public static final String CMD_ANOTARSE_BASE = "anotarseBase";
    public static final String CMD_DESANOTARSE_BASE = "desanotarseBase";
    public static final String CMD_BASES = "bases";

    public static final String CMD_GET_BASES = "getBases";
    public static final String CMD_NOTIFICACION = "notificacion";

    /**
     * The constant name and its value differ here, because the value has no external prefix.
     */
    public static final String CMD_GET_EXTERNAL_LIBRE_OCUPADO = "getLibreOcupado";
    public static final String CMD_BASE_PROPIA = "basePropia";
    public static final String CMD_SIN_BASE_PROPIA = "sinBase";

    public static final String CMD_EXTERNAL_LIBRE_OCUPADO_STATE = "estadoLibreOcupado";

    public static final String CMD_PASAJERO_A_BORDO = "pasajeroABordo";
    public static final String CMD_EN_DESTINO = "enDestino";
    public static final String CMD_CANCEL_DESPACHO = "cancelarDespacho";
}
