package ar.com.dratania.hq64.model;

/**
 * A text message from the dispatch server (a PMJ frame).
 */
public class MensajeTexto extends StreamKP {
}
