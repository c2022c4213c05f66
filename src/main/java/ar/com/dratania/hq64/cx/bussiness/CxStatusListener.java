package ar.com.dratania.hq64.cx.bussiness;

/**
 * Implemented by CxStatusNotifier. CxManagerDespachoImpl skips a null listener.
 */
public interface CxStatusListener {
    void sendStatus();

    void setLibre();

    void setOcupado();
}
