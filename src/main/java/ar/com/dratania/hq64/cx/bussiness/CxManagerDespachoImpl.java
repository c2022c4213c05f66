/*
 * Connects the affiliation repository to the dispatch session. The constructor builds a
 * SocketAffiliationRepository and registers itself as its listener, so login, reconnect and cancel
 * go out tagged with this class's simple name, and provisioning results come back through
 * onProvisioning. Incoming JSON for invitations, text messages, bases and libre/ocupado state is
 * parsed with JsonMapper and checked against what PrefsStore and BaseHolder already hold. The
 * result is then answered over UdpMessages, shown through CxView, or posted to the EventBus.
 * Repeats are held back by comparing ids with the copies saved in that shared state.
 */
package ar.com.dratania.hq64.cx.bussiness;

import android.os.Build;
import android.os.PowerManager;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.ResourceIds;
import ar.com.dratania.hq64.model.Base;
import ar.com.dratania.hq64.model.ExternalLibreOcupado;
import ar.com.dratania.hq64.model.InvitacionViaje;
import ar.com.dratania.hq64.model.MensajeTexto;
import ar.com.dratania.hq64.model.Notification;
import ar.com.dratania.hq64.model.RtaInvitacionViaje;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import ar.com.dratania.hq64.model.affiliation.Provisioning;

import app.core.BaseHolder;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import remote.AffiliationRepository;
import remote.SocketAffiliationRepository;

import transport.UdpMessages;

import org.greenrobot.eventbus.EventBus;

import json.JsonMapper;
import com.google.gson.JsonObject;

import events.BasesChangedEvent;
import events.BasesUpdateEvent;
import events.LibreOcupadoEvent;
import events.RawMessageEvent;
import events.TextMessageEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the repository's callbacks as its listener. It turns them into session updates, view
 * calls and bus events.
 */
public class CxManagerDespachoImpl implements AffiliationRepository.Listener, CxManagerDespacho {

    /**
     * Passed to the affiliation repository on reconnect and login.
     */
    public final String tag = getClass().getSimpleName();

    private final CxView view;

    private final PrefsStore session;

    private final UdpMessages udpMessages;

    /**
     * May be null; onExternalLibreOcupado checks it before use and still posts its event when it
     * is null.
     */
    private final CxStatusListener statusListener;

    private final EventBus bus;

    /**
     * Holds the current base; onCurrentBase compares the new base with it and replaces it, and
     * onBaseRemoved sets it to null.
     */
    private final BaseHolder baseHolder;

    private AffiliationRepository affiliationRepository;

    public CxManagerDespachoImpl(
            CxView view,
            PrefsStore session,
            CxStatusListener statusListener,
            UdpMessages udpMessages, EventBus bus,
            BaseHolder baseHolder
    ) {
        this.view = view;
        this.session = session;
        this.udpMessages = udpMessages;
        this.statusListener = statusListener;
        this.bus = bus;
        this.baseHolder = baseHolder;

        // The repository is built here rather than passed in, and setListener(this) must follow so
        // its callbacks, such as onProvisioning, reach this object.
        affiliationRepository = new SocketAffiliationRepository();
        affiliationRepository.setListener(this);
    }

    @Override
    public void reconnect() {
        affiliationRepository.reconnect(tag);
    }

    @Override
    public void login() {
        // Login sends the app id from the view and the DNI saved in the session, in that argument
        // order, with this class's tag.
        String dni = session.getDni();
        String deviceId = view.getAppId();
        affiliationRepository.login(deviceId, dni, tag);
    }

    @Override
    public void close() {
        // Closing does not go through the repository; it logs out through App with the close
        // motive string.
        App.logout("ar.com.dratania.hq64.EXTRA_MOTIVE_CLOSE");
    }

    @Override
    public void cancelRequests() {
        affiliationRepository.cancel(tag);
    }

    @Override
    public void onNotification(String msg) {
        JsonMapper mapper = new JsonMapper();
        List<Notification> ns = mapper.parseGeneric(msg, new TypeToken<List<Notification>>() {
        }.getType());

        // Only the first notification of the parsed list is shown, so the list must hold at least
        // one element: get(0) on an empty list throws IndexOutOfBoundsException.
        Notification notification = ns.get(0);

        view.showNotification(notification);
    }

    @Override
    public void answerInfoQuery() {
        udpMessages.sendPing(null);
    }

    @Override
    public void onInvitacionViaje(JsonObject _req) {
        InvitacionViaje invitacionViaje = new JsonMapper().parse(
                _req.toString(),
                InvitacionViaje.class
        );

        boolean noLeido = true;

        // A saved answer for the same dispatch id marks this invitation as a repeat: the stored
        // answer is sent again and nothing is shown. Example: the saved answer is for id "A";
        // invitation "A" is answered again, while invitation "B" goes on to the checks below.
        if (
                session.getRtaInvitacionViaje() != null
                && invitacionViaje.getId().equals(session.getRtaInvitacionViaje().getIdDespacho())
        ) {
            RtaInvitacionViaje rta = session.getRtaInvitacionViaje();
            udpMessages.sendInvitation(rta, null);
            rta.getRta();
            noLeido = false;
        }

        if (noLeido) {
            if (session.isLibre()) {
                // When libre, the invitation is saved before showInvitacionViaje is called, since
                // that call takes no argument and the view must read it from the session; an id
                // the view already displays is not shown twice.
                String displayedId = session.getDisplayedDespachoId();

                if (displayedId == null || !displayedId.equals(invitacionViaje.getId())) {
                    session.saveInvitacionViaje(invitacionViaje);
                    view.showInvitacionViaje();
                }
            } else {
                // When not libre, the invitation is answered "BUSY" at once and the answer is
                // saved, so a repeat of the same id takes the resend path above.
                RtaInvitacionViaje r = new RtaInvitacionViaje(
                        "BUSY",
                        invitacionViaje.getId()
                );

                udpMessages.sendInvitation(r, null);
                session.saveRtaInvitacionViaje(r);
            }
        }
    }

    @Override
    public void onRawMessage(JsonObject _req) {
        bus.post(new RawMessageEvent(_req));
    }

    @Override
    public void onTextMessage(JsonObject _req) {
        MensajeTexto mensajeTexto = new JsonMapper().parse(
                _req.toString(),
                MensajeTexto.class
        );

        String id = mensajeTexto.getId();
        // Every text message is acknowledged with its id before the repeat check, so a repeated
        // message is acknowledged again but shown only once.
        udpMessages.sendText("KPPMJ", id, null);

        boolean nuevoMensaje = session.getMensajeTextoNew() == null ||
                !session.getMensajeTextoNew().getId().equals(mensajeTexto.getId());

        if (nuevoMensaje) {
            session.saveMensajeTextoNew(mensajeTexto);
            view.showMessage(App.getContext().getString(ResourceIds.msgNewTextMessage));
            boolean isLocked = view.getKeyguardManager().inKeyguardRestrictedInputMode();

            PowerManager pm = view.getPowerManager();
            // Below API level KITKAT_WATCH the screen state comes from isScreenOn, otherwise from
            // isInteractive.
            boolean isScreenOn = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? pm.isScreenOn()
                    : pm.isInteractive();

            // The view shows the message itself when the screen is off or locked; only when the
            // screen is on and unlocked is the raw JSON posted as a TextMessageEvent. Example:
            // screen on and locked gives showTextMessage.
            if (!(isScreenOn && !isLocked)) {
                view.showTextMessage(mensajeTexto);
            } else {
                bus.post(new TextMessageEvent(_req));
            }
        }
    }

    @Override
    public void onRequestFailed(int httpCode, String errorDetail) {
    }

    /*
    Login
     */
    @Override
    public void onProvisioning(String msg) {
        JsonMapper mapper = new JsonMapper();
        Provisioning provisioning = mapper.parse(msg, Provisioning.class);

        List<Affiliation> otherAffiliations = new ArrayList();

        Affiliation affiliation = null;

        // Looks for the entry whose id equals the saved affiliation id. The same id with the same
        // movil keeps it and ends the loop; the same id with a null or different movil is put in
        // otherAffiliations. Entries with other ids are skipped entirely.
        for (Affiliation item : provisioning.getAffiliations()) {
            // Encontro la afiliación actual
            if (item.getId() == session.getAffiliation().getId()) {
                if (item.getMovil() != null && item.getMovil().equals(session.getAffiliation().getMovil())) {
                    // El móvil continúa asignado al mismo puesto
                    affiliation = item;
                    break;
                } else {
                    // El nro de móvil cambió, lo marco como desvinculado
                    otherAffiliations.add(item);
                }
            }
        }

        // With no kept entry, local affiliation data is cleared and the app logs out, then the
        // method returns without saving anything. Example: the saved id is 7 with movil "12", and
        // provisioning has id 7 with movil "15" and affiliated; that entry lands in
        // otherAffiliations, so deleteAffiliated is false and the delete-movil motive is used. An
        // empty list gives the delete-affiliation motive.
        if (affiliation == null) {
            boolean deleteAffiliated = true;

            for (Affiliation item : otherAffiliations) {
                if (item.isAffiliated()) {
                    deleteAffiliated = false;
                    break;
                }
            }

            if (deleteAffiliated) {
                // No hay afiliaciones para este móvil, cierro el proceso

                // Limpio los datos de afiliación local
                session.clearAffiliated();

                sendDeleteAffiliationMotive();
            } else {
                // Afiliaciones para este móvil pero no en este puesto
                // Registro la desvinculación del móvil

                session.clearAffiliated();

                sendDeleteMovilMotive();
            }

            return;
        }

        // The kept entry is saved before its state is checked, so a not-affiliated result is
        // stored first and then cleared.
        session.saveAffiliation(affiliation);

        if (affiliation.isNotAffiliated()) {
            // Limpio los datos de afiliación local
            session.clearAffiliated();

            close();
        } else {
            if (affiliation.isLocked()) {
                view.onAffiliationLocked();
            } else {
                view.onAffiliationActive();
            }
        }
    }

    private void sendDeleteMovilMotive() {
        // Registro la desvinculación del móvil del puesto
        App.logout("ar.com.dratania.hq64.EXTRA_MOTIVE_DELETE_MOVIL");
    }

    private void sendDeleteAffiliationMotive() {
        // Móvil desvinculado, cerrar el proceso
        App.logout("ar.com.dratania.hq64.EXTRA_MOTIVE_DELETE_AFFILITAION");
    }

    @Override
    public void onBaseRemoved() {
        // The removal message appears only if a base was held, but the holder is always set to
        // null and a BasesChangedEvent(false) is always posted.
        if (baseHolder.getBase() != null) {
            view.showMessage(App.getContext().getString(ResourceIds.msgBaseRemoved));
        }

        baseHolder.setBase(null);

        bus.post(new BasesChangedEvent(false));
    }

    @Override
    public void onCurrentBase(String res) {
        try {
            List<Base> bases = new JsonMapper().parseGeneric(
                    res,
                    new TypeToken<List<Base>>() {
                    }.getType()
            );

            Base currentRegBase = null;

            if (!bases.isEmpty()) {
                currentRegBase = bases.get(0);
                currentRegBase.getNro();
                currentRegBase.getNombre();
                currentRegBase.getMoviles();
            }

            // The assigned message appears only when no base was held and the list names one,
            // formatted with that base's number.
            if (baseHolder.getBase() == null && currentRegBase != null) {
                view.showMessage(App.getContext().getString(
                        ResourceIds.msgBaseAssigned,
                        currentRegBase.getNro()
                ));
            }

            boolean hasBasesChange = false;

            // The change flag is computed only when a base was held, so a first assignment posts
            // false, and so does an empty list. Moviles are compared in order, so the same moviles
            // in another order count as a change.
            if (baseHolder.hasBase() && currentRegBase != null) {
                if (baseHolder.getBase().getMoviles().size() != currentRegBase.getMoviles().size()) {
                    hasBasesChange = true;
                } else {
                    for (int b = 0; b < currentRegBase.getMoviles().size(); b++) {
                        // The loop does not stop at the first difference, and moviles are compared
                        // with equals. Example: held moviles [1,2] and new [1,2,3] differ in size,
                        // so the flag is true without the loop.
                        if (!baseHolder.getBase().getMoviles().get(b).equals(currentRegBase.getMoviles().get(b))) {
                            hasBasesChange = true;
                        }
                    }
                }
            }

            // The holder is replaced even with null, so an empty list clears the base without the
            // removal message that onBaseRemoved shows.
            baseHolder.setBase(currentRegBase);

            bus.post(new BasesChangedEvent(hasBasesChange));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBasesList(String res) {
        try {
            List<Base> bases = new JsonMapper().parseGeneric(
                    res,
                    new TypeToken<List<Base>>() {
                    }.getType()
            );

            // An empty list posts no update event.
            if (!bases.isEmpty()) {
                bases.size();
                bus.post(new BasesUpdateEvent(bases));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /*
    External Libre / Ocupado
     */
    @Override
    public void onExternalLibreOcupado(String res) {
        // State updates are handled only when the saved affiliation enables external
        // libre/ocupado; otherwise the message is dropped without parsing.
        if (session.getAffiliation().isLibreOcupadoExterno()) {
            try {
                List<ExternalLibreOcupado> libreOcupadoList = new JsonMapper().parseGeneric(
                        res,
                        new TypeToken<List<ExternalLibreOcupado>>() {
                        }.getType()
                );

                if (!libreOcupadoList.isEmpty()) {
                    ExternalLibreOcupado libreOcupado = libreOcupadoList.get(0);
                    libreOcupado.isLibre();
                    if (statusListener != null) {
                        // Only the first entry of the list decides the state, and the event is
                        // posted whether or not a listener is set.
                        if (libreOcupado.isLibre()) {
                            statusListener.setLibre();
                        } else {
                            statusListener.setOcupado();
                        }
                    }

                    bus.post(new LibreOcupadoEvent(libreOcupado));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
