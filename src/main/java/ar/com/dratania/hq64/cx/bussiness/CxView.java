package ar.com.dratania.hq64.cx.bussiness;

import android.app.KeyguardManager;
import android.os.PowerManager;

import ar.com.dratania.hq64.model.MensajeTexto;
import ar.com.dratania.hq64.model.Notification;

/**
 * Screen driven by CxManagerDespachoImpl. The power and keyguard managers decide whether a text
 * message opens its own view.
 */
public interface CxView {

    String getAppId();

    PowerManager getPowerManager();

    KeyguardManager getKeyguardManager();

    /**
     * Operator received a text message
     *
     * @param mensajeTexto the message
     */
    void showTextMessage(MensajeTexto mensajeTexto);

    /**
     * The current affiliation is active
     */
    void onAffiliationActive();

    /**
     * The current affiliation is locked
     */
    void onAffiliationLocked();

    /**
     * Operator received a invitation
     */
    void showInvitacionViaje();

    /**
     * Shows a message to the operator
     *
     * @param s message to show
     */
    void showMessage(String s);

    /**
     * Receives only the first entry of a notification list.
     */
    void showNotification(Notification notification);
}
