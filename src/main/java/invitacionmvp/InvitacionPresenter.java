/*
 * initialize must run before start, because start and every answer read the invitation it loads
 * from prefs. All three answer paths go through answer, which sets answered first. Whichever of
 * accept, reject or timeout comes first wins, and later calls do nothing. Only accept does more
 * after answering: it builds and stores the accepted dispatch and switches the status to busy,
 * then leaves the screen.
 */
package invitacionmvp;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.cx.bussiness.CxStatusNotifier;
import ar.com.dratania.hq64.model.DespachoInfo;
import ar.com.dratania.hq64.model.Globals;
import ar.com.dratania.hq64.model.InvitacionViaje;
import ar.com.dratania.hq64.model.RtaInvitacionViaje;

import org.greenrobot.eventbus.EventBus;

import transport.UdpMessages;

/**
 * Trip invitation logic. It shows the stored InvitacionViaje with countdown, sound and vibration,
 * and answers it once: aceptado, rechazado or timeout. The answer is stored, so a repeated
 * invitation gets it again, and sent to the dispatch server over UDP. An accepted invitation
 * becomes the accepted dispatch and marks the car busy.
 */
public class InvitacionPresenter {

    private final InvitacionView view;
    private final UdpMessages udpMessages;
    private final EventBus eventBus;
    private final PrefsStore prefs;
    private final CxStatusNotifier statusNotifier;

    private InvitacionViaje invitacion;
    /**
     * Reset by initialize; it stops a second answer, for example the countdown expiring after the
     * user has already tapped accept.
     */
    private boolean answered;

    public InvitacionPresenter(InvitacionView view, UdpMessages udpMessages, EventBus eventBus,
                               PrefsStore prefs, CxStatusNotifier statusNotifier) {
        this.view = view;
        this.udpMessages = udpMessages;
        this.eventBus = eventBus;
        this.prefs = prefs;
        this.statusNotifier = statusNotifier;
    }

    public void initialize() {
        invitacion = prefs.getInvitacionViaje();
        answered = false;
    }

    public void start() {
        // Records which dispatch is on screen before any alert starts.
        prefs.setDisplayedDespachoId(invitacion.getId());
        // Null and empty text both hide the message area.
        if (invitacion.getText() == null || invitacion.getText().isEmpty())
            view.hideMessage();
        else
            view.showMessage(invitacion.getText());
        view.startCountdown();
        view.startSound();
        view.startVibration();
    }

    public void accept() {
        // If the invitation was already answered, nothing below runs, so the dispatch is never
        // stored twice.
        if (answer(Globals.STATUS_ACEPTADO)) {
            // Replaces any stored accepted dispatch with one built only from this invitation's
            // fields.
            DespachoInfo despacho = new DespachoInfo();
            despacho.setActive(true);
            despacho.setDespachoId(invitacion.getId());
            despacho.setText(invitacion.getText());
            despacho.setLat(invitacion.getLat());
            despacho.setLng(invitacion.getLng());
            // Acceptance time taken from the device clock, in milliseconds.
            despacho.setTimestamp(System.currentTimeMillis());
            despacho.setShowEnDestino(invitacion.isShowEnDestino());
            prefs.saveAcceptedDespachoInfo(despacho);
            // The dispatch is saved before the status turns busy, so it is already stored when the
            // status changes.
            statusNotifier.setOcupado();
            view.goToMainScreen();
        }
    }

    /**
     * Safe to call again: the activity calls it from onDestroy after any answer.
     */
    public void reject() {
        // After any earlier answer, answer returns false and the screen is not left a second time.
        if (answer(Globals.STATUS_RECHAZADO))
            view.goToMainScreen();
    }

    public void onTimeout() {
        if (answer(Globals.STATUS_TIMEOUT))
            view.goToMainScreen();
    }

    /**
     * Returns false when the invitation was already answered.
     */
    private boolean answer(String status) {
        if (answered)
            return false;
        // Set before any view or network call, so the invitation cannot be answered twice even if
        // one of them throws.
        answered = true;
        view.cancelCountdown();
        view.stopAlarm();
        view.dismissAlerts();
        RtaInvitacionViaje rta = new RtaInvitacionViaje(status, invitacion.getId());
        // The answer is stored before it is sent, so it is kept even if the send throws.
        prefs.saveRtaInvitacionViaje(rta);
        udpMessages.sendInvitation(rta, null);
        return true;
    }
}
