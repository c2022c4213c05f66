/*
 * Builds the text BAL command from a Baliza. Each fixed-width field is encoded with toChars at the
 * width noted beside it, then the affiliation alias and the terminator are appended. assemble
 * returns null when no Baliza is set, or when a debug dump that returns on IOException fails.
 */
package messages;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.model.Baliza;
import logging.AppLogger;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import static encoding.PayloadEncoder.dump;
import static encoding.PayloadEncoder.toChars;

@Getter
@EqualsAndHashCode
public class BalizaAssembler {

    /**
     * Appended after the alias, which has no length field, so this marks where the command ends.
     */
    public static String terminator = ">FDV_MM<";        // Comando de Baliza

    private Baliza     baliza;
    private PrefsStore dataRepository;

    public BalizaAssembler(PrefsStore dataRepo) {
        dataRepository = dataRepo;
    }

    public void setBaliza(Baliza baliza) {
        this.baliza = baliza;
    }

    public String assemble() {
        if (baliza == null) {
            return null;
        }

        AppLogger.debug("Assembling Baliza...");
        // cmd(3ch)+ev(1ch)+rumbo(1ch)+entr(1ch)+velo(1ch)+sats(1ch)+lng(4ch)+lat(4ch)+sign(1ch)+edad(1ch)+prec(1ch)+ext2(1ch)+alias+terminador
        String cmd = "BAL";

        // ev(1ch)
        cmd += toChars(baliza.getEvento(), 1);

        // rumbo(1ch)
        String rumbo = toChars((int) baliza.getRumbo() / 2, 1);

        try {
            AppLogger.debug("BALIZA - Bearing:" + dump(rumbo.getBytes("ISO-8859-1"), rumbo.getBytes("ISO-8859-1").length));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // The bearing was cast to int and then halved with integer division, e.g. 271.9 becomes
        // 271 and then 135.
        cmd += rumbo;

        // entr(1ch)
        String entr = toChars(baliza.getEntradas(), 1);

        try {
            AppLogger.debug("BALIZA - Inputs: " + dump(entr.getBytes("ISO-8859-1"), rumbo.getBytes("ISO-8859-1").length));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        cmd += entr;

        // velo(1ch)
        int vel;

        // Speed is capped at 255 and its fraction is truncated, e.g. 60.7 becomes 60.
        if (baliza.getVelocidad() > 255) {
            vel = 255;
        } else {

            vel = (int) baliza.getVelocidad();
        }

        String speed = toChars(vel, 1);
        try {
            AppLogger.debug("BALIZA - Speed:" + dump(speed.getBytes("ISO-8859-1"), speed.getBytes("ISO-8859-1").length));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        cmd += speed;

        // sats(1ch)
        int satsU = baliza.getSatellitesUsed();

        if (baliza.getSatellitesUsed() > 15) {
            satsU = 15;
        }

        int satsV = baliza.getSatellitesViewed();

        if (satsV > 15) {
            satsV = 15;
        }

        // Used and viewed counts are each capped at 15 and packed as high and low nibbles, e.g. 8
        // used and 12 viewed gives 8 * 16 + 12 = 140.
        int satsN = (satsU * 16) + satsV;
        String sats = toChars(satsN, 1);
        try {
            AppLogger.debug("BALIZA - Sats:" + dump(sats.getBytes("ISO-8859-1"), sats.getBytes("ISO-8859-1").length));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        cmd += sats;

        // lng(4ch)
        double lngBase = baliza.getLongitud();
        // The absolute value is split into integer degrees (1 char) and millionths of the fraction
        // (3 chars), e.g. -58.381592 gives 58 and about 381592. The sign goes in a separate field.
        double base = Math.abs(lngBase);
        int intPart = (int) base;
        String hInt = toChars(intPart, 1);
        double decPart = base - (double) intPart;
        double factor = Math.pow(10, 6);
        decPart *= factor;

        String hDec = toChars((int) decPart, 3);
        String lng  = hInt + hDec;   // [TODO] pad-left with 0, math problems

        try {
            AppLogger.debug("BALIZA - Original Lng: %f", baliza.getLongitud());
            AppLogger.debug("BALIZA - Lng:" + dump(lng.getBytes("ISO-8859-1"), lng.getBytes("ISO-8859-1").length));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        cmd += lng;

        // lat(4ch)
        double latBase = baliza.getLatitud();
        double absLat  = Math.abs(latBase);
        int latPart    = (int) absLat;
        String latInt  = toChars(latPart, 1);
        double dec     = absLat - (double) latPart;
        double factor2 = Math.pow(10, 6);
        dec *= factor2;
        String dLat = toChars((int) dec, 3);
        String lat  = latInt + dLat;   // [TODO] pad-left with 0, math problems

        try {
            AppLogger.debug("BALIZA - Original Lat: %f", baliza.getLatitud());
            AppLogger.debug("BALIZA - Lat:" + dump(lat.getBytes("ISO-8859-1"), lat.getBytes("ISO-8859-1").length));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        cmd += lat;

        // sign(1ch)
        int signMask = 0b00010000;  // Masking convertion
        // Bit 4 flags a negative longitude and bit 0 a negative latitude, so both negative gives
        // 0b00010001, which is 17.
        int sign     = 0;

        if (baliza.getLongitud() < 0) {
            sign += signMask;
        }

        signMask  = 0b00000001;
        if (baliza.getLatitud() < 0) {
            sign += signMask;
        }

        String signH = toChars(sign, 1);
        cmd += signH;

        // edad(1ch)
        String edad = toChars(baliza.getAge(), 1);
        try {
            AppLogger.debug("BALIZA - Age:" + dump(edad.getBytes("ISO-8859-1"), edad.getBytes("ISO-8859-1").length));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        cmd += edad;

        // prec(1ch)
        String prec = toChars(baliza.getAccuracy(), 1);

        // Accuracy and extra2 are encoded without a cap or a dump, so this part cannot return
        // null.
        cmd += prec;

        // ext2(1ch)
        String ext2 = toChars(baliza.getExtra2(), 1);

        cmd += ext2;

        // alias
        cmd += dataRepository.getAffiliation().getAlias();

        // Agregamos el terminador al final
        cmd += terminator;

        AppLogger.debug("Done assembling Baliza");
        return cmd;
    }

    @Override
    public String toString() {
        return "BalizaCMD(data=" + getBaliza() + ", dataRepository=" + getDataRepository() + ")";
    }
}
