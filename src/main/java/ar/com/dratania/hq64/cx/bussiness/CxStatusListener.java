/*
 * Declares three status actions: panic, switch to libre, switch to ocupado.
 */
package ar.com.dratania.hq64.cx.bussiness;

public interface CxStatusListener {
    void sendPanic();

    void setLibre();

    void setOcupado();
}
