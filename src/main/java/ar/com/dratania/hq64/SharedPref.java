/*
 * Implements PrefsStore over the app's default SharedPreferences, reached through App.getContext,
 * so it works only once the Application exists. Private helpers read with the defaults false, 0
 * and null, and write with a synchronous commit, so a value is on disk by the time a setter
 * returns. Plain fields are stored as strings and booleans; the model objects are stored as Gson
 * JSON strings under their own keys and parsed back on each read. String values are erased by
 * writing null, flags by writing false, and clear() alone wipes every key. Instances carry no
 * state, so any number may be created.
 */
package ar.com.dratania.hq64;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import ar.com.dratania.hq64.model.DespachoInfo;
import ar.com.dratania.hq64.model.InvitacionViaje;
import ar.com.dratania.hq64.model.MensajeTexto;
import ar.com.dratania.hq64.model.RtaInvitacionViaje;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import timber.log.Timber;

public class SharedPref implements PrefsStore {
    private Boolean getPrefBoolean(String key) {
        // A missing key reads as false, so every flag starts unset until its setter runs.
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean(key, false);
    }
    private static int getPrefInt(String key) {
        // A missing key reads as 0, which nextNroMensaje relies on for its first step.
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getInt(key, 0);
    }
    private static String getPrefString(String key) {
        // A missing key reads as null; the object getters use this null to take their "nothing
        // stored" branch.
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString(key, null);
    }
    private void putPrefBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putBoolean(key, value);
        // commit blocks the calling thread until the disk write finishes and returns only then,
        // unlike apply.
        editor.commit();
    }
    private static void putPrefInt(String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    /**
     * SharedPreferences treats a null string value as removing the key, which is how the clear
     * methods below erase entries.
     */
    private static void putPrefString(String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Advances the stored counter with wrap: 32766 becomes 32767, and 32767 becomes 0. Returns the
     * new value.
     */
    @Override
    public int nextNroMensaje() {
        // El nro de mensaje vuelve a 0 al pasar de 32767
        int NroMnje = getPrefInt("ar.com.dratania.hq64.SP_NRO_MENSAJE") + 1;
        if(NroMnje > 32767) {
            NroMnje = 0;
        }
        putPrefInt("ar.com.dratania.hq64.SP_NRO_MENSAJE", NroMnje);

        return NroMnje;
    }
    @Override
    public int getNroMensaje() {
        // Reads without advancing: gives the last number handed out, or 0 if none ever was or
        // after clear().
        return getPrefInt("ar.com.dratania.hq64.SP_NRO_MENSAJE");
    }

    @Override
    public String getDni() {
        return getPrefString("ar.com.dratania.hq64.SP_DNI");
    }
    @Override
    public String getGenero() {
        String genero = getPrefString("ar.com.dratania.hq64.SP_GENERO");
        if(genero == null) {
            // Reached only when no gender is stored, since setGenero never writes anything but F
            // or M.
            return "M"; //Completar uno x defecto: Hombre
        }

        return genero;
    }

    @Override
    public void setDni(String value) {
        putPrefString("ar.com.dratania.hq64.SP_DNI", value);
    }
    @Override
    public void setGenero(String value) {
        // Any other value is ignored and the previous one kept; a null argument throws
        // NullPointerException from value.equals.
        if(value.equals("F") || value.equals("M")) {
            putPrefString("ar.com.dratania.hq64.SP_GENERO", value);
        }
    }

    @Override
    public MensajeTexto getMensajeTextoNew() {
        Timber.d("Retrieving MensajeTexto data...");
        MensajeTexto dataResult = null;
        String jsonResult = null;
        jsonResult = getPrefString("ar.com.dratania.hq64.SP_MENSAJE_TEXTO_NEW");
        if (jsonResult != null) {
            Timber.d("Retrieved data: %s", jsonResult);
            // A stored string that is not valid JSON for this type makes fromJson throw
            // JsonSyntaxException instead of returning null.
            dataResult = new GsonBuilder().create().fromJson(jsonResult, new TypeToken<MensajeTexto>() {}.getType());
        }
        return dataResult;
    }
    @Override
    public void saveMensajeTextoNew(MensajeTexto mensajeTexto) {
        Timber.d("Saving MensajeTexto data...");
        // Gson turns a null argument into the text null, which later reads back as null through
        // the parse branch.
        String jsonResult = new Gson().toJson(mensajeTexto, MensajeTexto.class);
        putPrefString("ar.com.dratania.hq64.SP_MENSAJE_TEXTO_NEW", jsonResult);
        Timber.d("MensajeTexto data saved!");
    }
    @Override
    public void clearMensajeTextoNew() {
        // Removes the key, so getMensajeTextoNew returns null afterwards.
        putPrefString("ar.com.dratania.hq64.SP_MENSAJE_TEXTO_NEW", null);
    }

    @Override
    public void setAffiliated() {
        putPrefBoolean("ar.com.dratania.hq64.SP_AFFILIATED", true);
    }
    @Override
    public void clearAffiliated() {
        // Stores false rather than removing the key, so the entry stays present.
        putPrefBoolean("ar.com.dratania.hq64.SP_AFFILIATED", false);
    }

    @Override
    public void setLibre() {
        putPrefBoolean("ar.com.dratania.hq64.SP_LIBRE", true);
    }
    @Override
    public boolean isLibre() {
        return getPrefBoolean("ar.com.dratania.hq64.SP_LIBRE");
    }
    @Override
    public void clearLibre() {
        putPrefBoolean("ar.com.dratania.hq64.SP_LIBRE", false);
    }

    @Override
    public void setDisplayedDespachoId(String despachoId) {
        // A null id removes the key, so getDisplayedDespachoId returns null.
        putPrefString("ar.com.dratania.hq64.SP_DISPLAYED_DESPACHO_ID", despachoId);
    }
    @Override
    public String getDisplayedDespachoId() {
        return getPrefString("ar.com.dratania.hq64.SP_DISPLAYED_DESPACHO_ID");
    }

    @Override
    public void setPrivacyPolicyAccepted() {
        putPrefBoolean("ar.com.dratania.hq64.SP_PRIVACY_POLICY", true);
    }
    @Override
    public boolean isPrivacyPolicyAccepted() {
        return getPrefBoolean("ar.com.dratania.hq64.SP_PRIVACY_POLICY");
    }

    @Override
    public void setGooglePolicyLocationAccepted() {
        putPrefBoolean("ar.com.dratania.hq64.SP_GOOGLE_POLICY_LOCATION", true);
    }
    @Override
    public boolean isGooglePolicyLocationAccepted() {
        return getPrefBoolean("ar.com.dratania.hq64.SP_GOOGLE_POLICY_LOCATION");
    }

    @Override
    public void setWakePeriodicallyWhenLocked() {
        putPrefBoolean("ar.com.dratania.hq64.SP_WAKE_PERIODICALLY_WHEN_LOCKED", true);
    }
    @Override
    public boolean isWakePeriodicallyWhenLocked() {
        return getPrefBoolean("ar.com.dratania.hq64.SP_WAKE_PERIODICALLY_WHEN_LOCKED");
    }

    /**
     * Not declared in PrefsStore, so only callers holding a SharedPref can reach it.
     */
    public String getFirebaseId() {
        return getPrefString("ar.com.dratania.hq64.SP_FIREBASE_ID");
    }
    @Override
    public void setFirebaseId(String firebaseId) {
        putPrefString("ar.com.dratania.hq64.SP_FIREBASE_ID", firebaseId);
    }



    @Override
    public Affiliation getAffiliation() {
        Timber.d("Retrieving Affiliation data...");
        // Unlike the other getters, a missing key yields a new empty Affiliation instead of null;
        // after saveAffiliation(null), though, the stored text null parses back to null.
        Affiliation dataResult = new Affiliation();
        String jsonResult = null;
        jsonResult = getPrefString("ar.com.dratania.hq64.SP_AFFILIATION");
        if (jsonResult != null) {
            Timber.d("Retrieved data: %s", jsonResult);
            dataResult = new GsonBuilder().create().fromJson(jsonResult, new TypeToken<Affiliation>() {}.getType());
        }
        return dataResult;
    }
    @Override
    public void saveAffiliation(Affiliation affiliation) {
        Timber.d("Saving Affiliation data...");
        // A null affiliation is stored as the JSON text null, not removed; clearAffiliation is
        // what removes the key.
        String jsonResult = new Gson().toJson(affiliation, Affiliation.class);
        putPrefString("ar.com.dratania.hq64.SP_AFFILIATION", jsonResult);
        Timber.d("Affiliation data saved!");
    }


    @Override
    public InvitacionViaje getInvitacionViaje() {
        Timber.d("Retrieving InvitacionViaje data...");
        InvitacionViaje dataResult = null;
        String jsonResult = null;
        jsonResult = getPrefString("ar.com.dratania.hq64.SP_INVITACION_VIAJE");
        if (jsonResult != null) {
            Timber.d("Retrieved data: %s", jsonResult);
            dataResult = new GsonBuilder().create().fromJson(jsonResult, new TypeToken<InvitacionViaje>() {}.getType());
        }
        return dataResult;
    }
    @Override
    public void saveInvitacionViaje(InvitacionViaje invitacionViaje) {
        Timber.d("Saving InvitacionViaje data...");
        String jsonResult = new Gson().toJson(invitacionViaje, InvitacionViaje.class);
        putPrefString("ar.com.dratania.hq64.SP_INVITACION_VIAJE", jsonResult);
        Timber.d("InvitacionViaje data saved!");
    }


    @Override
    public RtaInvitacionViaje getRtaInvitacionViaje() {
        Timber.d("Retrieving RtaInvitacionViaje data...");
        RtaInvitacionViaje dataResult = null;
        String jsonResult = null;
        jsonResult = getPrefString("ar.com.dratania.hq64.SP_RTA_INVITACION_VIAJE");
        if (jsonResult != null) {
            Timber.d("Retrieved data: %s", jsonResult);
            dataResult = new GsonBuilder().create().fromJson(jsonResult, new TypeToken<RtaInvitacionViaje>() {}.getType());
        }
        return dataResult;
    }
    @Override
    public void saveRtaInvitacionViaje(RtaInvitacionViaje rtaInvitacionViaje) {
        Timber.d("Saving RtaInvitacionViaje data...");
        String jsonResult = new Gson().toJson(rtaInvitacionViaje, RtaInvitacionViaje.class);
        putPrefString("ar.com.dratania.hq64.SP_RTA_INVITACION_VIAJE", jsonResult);
        Timber.d("RtaInvitacionViaje data saved!");
    }


    @Override
    public DespachoInfo getAcceptedDespachoInfo() {
        Timber.d("Retrieving AcceptedDespachoInfo data...");
        // As with Affiliation, a missing key gives a fresh empty DespachoInfo, never null from
        // that branch.
        DespachoInfo dataResult = new DespachoInfo();
        String jsonResult = null;
        jsonResult = getPrefString("ar.com.dratania.hq64.SP_ACCEPTED_DESPACHO_INFO");
        if (jsonResult != null) {
            Timber.d("Retrieved data: %s", jsonResult);
            dataResult = new GsonBuilder().create().fromJson(jsonResult, new TypeToken<DespachoInfo>() {}.getType());
        }
        return dataResult;
    }
    @Override
    public void saveAcceptedDespachoInfo(DespachoInfo despacho) {
        Timber.d("Saving AcceptedDespachoInfo data...");
        // A null despacho is written as the text null, so the getter then returns null, not the
        // empty default.
        String jsonResult = new Gson().toJson(despacho, DespachoInfo.class);
        putPrefString("ar.com.dratania.hq64.SP_ACCEPTED_DESPACHO_INFO", jsonResult);
        Timber.d("AcceptedDespachoInfo data saved!");
    }
    @Override
    public void clearAcceptedDespachoInfo() {
        putPrefString("ar.com.dratania.hq64.SP_ACCEPTED_DESPACHO_INFO", null);
    }

    @Override
    public void resetStatus() {
        // Only the free flag is reset; the accepted dispatch and the invitations stay.
        clearLibre();
    }

    @Override
    public void resetMessages() {
        clearMensajeTextoNew();
    }

    @Override
    public void resetDespacho() {
        clearAcceptedDespachoInfo();
    }

    @Override
    public void clearInvitaciones() {
        // Removes all three keys, so the displayed id and both invitation getters return null; the
        // accepted dispatch and the text message are left.
        putPrefString("ar.com.dratania.hq64.SP_DISPLAYED_DESPACHO_ID", null);
        putPrefString("ar.com.dratania.hq64.SP_INVITACION_VIAJE", null);
        putPrefString("ar.com.dratania.hq64.SP_RTA_INVITACION_VIAJE", null);
    }

    @Override
    public boolean hasPermissions() {
        // Evaluation short-circuits: the runtime permission check runs only once the stored policy
        // flag is true, and both must hold.
        return isGooglePolicyLocationAccepted()
                && ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void clear() {
        // Wipes every key in the default preferences, including the message counter, so the next
        // nextNroMensaje returns 1 again.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
    }

    /**
     * getAffiliation then returns a new empty Affiliation.
     */
    @Override
    public void clearAffiliation() {
        // Removes the key instead of writing JSON null, which is what makes the getter take its
        // empty-object branch.
        putPrefString("ar.com.dratania.hq64.SP_AFFILIATION", null);
    }
}
