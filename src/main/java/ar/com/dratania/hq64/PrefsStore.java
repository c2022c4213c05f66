package ar.com.dratania.hq64;

import ar.com.dratania.hq64.model.DespachoInfo;
import ar.com.dratania.hq64.model.InvitacionViaje;
import ar.com.dratania.hq64.model.MensajeTexto;
import ar.com.dratania.hq64.model.RtaInvitacionViaje;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

/**
 * Contract for session flags, identity fields and saved model objects. SharedPref implements it.
 */
public interface PrefsStore {
    public void setDni(String value);

    public void setGenero(String value);
    public String getGenero();

    public MensajeTexto getMensajeTextoNew();
    public void saveMensajeTextoNew(MensajeTexto mensajeTexto);
    public void clearMensajeTextoNew();

    /**
     * No getter for this flag is declared here.
     */
    void setAffiliated();
    void clearAffiliated();


    void setLibre();
    public boolean isLibre();
    void clearLibre();

    void setDisplayedDespachoId(String id);
    public String getDisplayedDespachoId();

    public void setPrivacyPolicyAccepted();
    public boolean isPrivacyPolicyAccepted();

    void setGooglePolicyLocationAccepted();
    public boolean isGooglePolicyLocationAccepted();

    public void setWakePeriodicallyWhenLocked();
    public boolean isWakePeriodicallyWhenLocked();

    /**
     * The matching getter exists only on SharedPref, not here.
     */
    void setFirebaseId(String id);

    String getDni();



    //Serializables
    public Affiliation getAffiliation();
    public void saveAffiliation(Affiliation affiliation);

    public InvitacionViaje getInvitacionViaje();
    public void saveInvitacionViaje(InvitacionViaje invitacionViaje);

    public RtaInvitacionViaje getRtaInvitacionViaje();
    public void saveRtaInvitacionViaje(RtaInvitacionViaje rtaInvitacionViaje);

    public DespachoInfo getAcceptedDespachoInfo();
    public void saveAcceptedDespachoInfo(DespachoInfo despacho);
    public void clearAcceptedDespachoInfo();

    /**
     * The driver reads as busy until set free again.
     */
    void resetStatus();

    /**
     * Forgets the last text message.
     */
    void resetMessages();

    /**
     * Forgets the accepted dispatch.
     */
    void resetDespacho();

    /**
     * Forgets the invitations of the last session: the one shown and the answer stored.
     */
    void clearInvitaciones();

    /**
     * True once the location policy is accepted and location permission granted.
     */
    boolean hasPermissions();

    /**
     * Removes every stored value.
     */
    void clear();

    void clearAffiliation();

    /**
     * Advances the stored message counter, wrapping to 0 after 32767.
     */
    public int nextNroMensaje();
    /**
     * Returns the stored counter without advancing it.
     */
    public int getNroMensaje();
}
