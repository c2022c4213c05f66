/*
 * Fills the caller's StreamKP subclass from a pipe-delimited frame and returns that same object.
 * The last character is dropped. Field 1 is the id and field 2 the payload: an 8-character
 * MMddHHmm date, then the text. Field 3 holds "lat@lng", and the optional fields 4 and 5 are a map
 * URL and an "s" flag. If the date fails to parse, the date is left unset but every other field is
 * still filled.
 */
package messages;

import ar.com.dratania.hq64.model.StreamKP;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public abstract class FrameParser {

    /**
     * The pattern has no year, so parsed dates fall in 1970.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmm");

    public static StreamKP parse(String message, StreamKP baseFrame) {
        // [TODO] Estaria bueno implementar el checksum en algun caso

        // string clean up..
        String cleanMsg = message.substring(0, message.length()-1);

        String[] parts    = cleanMsg.split("\\|", -1);
        String   id       = parts[1];
        String   payload  = parts[2];
        String   geoPart  = parts[3];
        String   mapURL   = parts.length > 4 ? parts[4] : "";
        String   parties  = parts.length > 5 ? parts[5] : "";

        Double   lat      = null;
        Double   lng      = null;
        // Coordinates need at least 4 characters, e.g. "-34.6@-58.4"; an empty field leaves both
        // null.
        if (geoPart.length() > 3) {
            String[] values = geoPart.split("@");
            lat = Double.parseDouble(values[0]);
            lng = Double.parseDouble(values[1]);
        }

        String dateStr = payload.substring(0, 8);
        String text    = payload.substring(8);

        try {
            baseFrame.setDate(dateFormat.parse(dateStr));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        baseFrame.setId(id);
        baseFrame.setText(text);
        baseFrame.setLat(lat);
        baseFrame.setLng(lng);
        baseFrame.setPreview(mapURL);
        if (parties.equals("s")) {
            baseFrame.setShowEnDestino(true);
        }
        else {
            baseFrame.setShowEnDestino(false);
        }

        return baseFrame;
    }
}
