/*
 * Builds and checks text frames for commands. createCommand numbers each command from a stored
 * message counter. encode wraps the command as '>' text ';ID=' alias ';#' sequence ';*' checksum
 * '<' CR LF, and the parse and verify methods read those same fields back from a received buffer.
 * Commands whose text starts with "BAL" are framed without the ID, sequence and closing parts. The
 * checksum is the XOR of every byte before the '*'.
 */
package command;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.SharedPref;

import messages.BalizaAssembler;

import encoding.PayloadEncoder;

import logging.AppLogger;

import java.nio.charset.Charset;

public class FrameCodec implements CommandFactory{
    private PrefsStore prefs;

    private static FrameCodec INSTANCE = new FrameCodec(new SharedPref());

    private FrameCodec(PrefsStore prefs) {
        this.prefs = prefs;
    }

    public static synchronized FrameCodec getInstance() {
        return INSTANCE;
    }

    @Override
    public Command createCommand(String commandText) {
        Command command = null;
        if(commandText != null) {
            PrefsStore pref = new SharedPref();
            // Reads the counter from a fresh SharedPref and advances it, so each command gets the
            // next number. The sequence id is that number as four uppercase hex digits, so 26
            // gives "001A".
            int nroMensaje = pref.getNroMensaje();
            pref.nextNroMensaje();

            // Secuencia
            String sequenceId = String.format("%04X", Integer.valueOf(nroMensaje));
            command = new Command();

            if(commandText.startsWith("BAL")) {
                String rePad = PayloadEncoder.padHex(nroMensaje, 2);
                // For "BAL" commands, every occurrence of BalizaAssembler.terminator is replaced
                // with the message number as padded by padHex, which puts the number into the text
                // itself.
                commandText = commandText.replace(BalizaAssembler.terminator, rePad);
            }

            command.setSequenceId(sequenceId);
            command.setCommand(commandText);
            command.resetRetryCount();
            command.resetAttempts();
        }

        return command;
    }

    public byte[] encode(Command command) {
        StringBuilder enc = new StringBuilder();
        boolean baliza = command.getCommand().startsWith("BAL");
        enc.append('>');
        enc.append(command.getCommand());

        if(!baliza) {
            enc.append(';');
            enc.append("ID=");
            enc.append(prefs.getAffiliation().getAlias());
            enc.append(';');
            enc.append('#');
            enc.append(command.getSequenceId());
            enc.append(';');
        }

        // ISO-8859-1 maps each char to one byte, so the string length used as the loop bound
        // equals the array length.
        final byte[] data = enc.toString().getBytes(Charset.forName("ISO-8859-1"));

        int i = 0;
        int x = enc.toString().length();
        byte chk = 0;

        // Check de PAYLOAD
        for (i = 0; i < x; i++) {
            byte dataByte = data[i];
            chk ^= dataByte;
        }

        String encodedChecksum = PayloadEncoder.encodeChecksum(chk);

        // Non-BAL frames mark the checksum with '*' and end with '<' CR LF, the layout that
        // verifyChecksum expects. BAL frames get only the padHex form of the checksum and no
        // closing bytes.
        if(!baliza) {
            enc.append('*');
            enc.append(encodedChecksum);
        } else {
            enc.append(PayloadEncoder.padHex(PayloadEncoder.toUnsignedInt(chk), 1));
        }


        if(!baliza) {
            enc.append('<');
            enc.append("\r\n");
        }

        return enc.toString().getBytes(Charset.forName("ISO-8859-1"));
    }

    /**
     * Collects bytes from index 1, past the leading '>', until the next four bytes are ";ID=", so
     * ">ABC;ID=dev01;" yields "ABC". Each byte is decoded on its own with the platform default
     * charset. Returns null if the buffer ends first or more than 200 bytes are collected. The
     * byte at index 1 is always taken, so a result is never empty.
     */
    public String parseData(byte[] buffer, int len) {
        if(buffer == null) {
            return null;
        }
        int limit = Math.min(len, buffer.length);
        StringBuilder sbData = new StringBuilder();
        int idx = 1;
        int cnt = 0;
        boolean endData = false;
        do {
            if(idx >= limit) {
                return null;
            }
            sbData.append(new String(new byte[] { buffer[idx++]}));
            cnt++;
            if(cnt > 200) {
                return null;
            }
            if( idx + 3 < limit &&
                    buffer[idx] == ';' &&
                    buffer[idx + 1]== 'I'&&
                    buffer[idx + 2]== 'D'&&
                    buffer[idx + 3]== '=') {
                endData = true;
            }
        } while(!endData);

        String dato = sbData.toString();
        new StringBuilder().append("DATO: ").append(dato);
        return dato;

    }
    /**
     * Skips past the first ';' and returns the next field with "ID=" removed, so
     * ">ABC;ID=dev01;#001A;" gives "dev01". A field longer than 11 bytes (counting "ID="), or one
     * with no closing ';', gives null.
     */
    public String parseId(byte[] buffer, int len) {
        if(buffer == null) {
            return null;
        }
        int limit = Math.min(len, buffer.length);
        int idx = 0;
        do {
            while(idx < limit && buffer[idx] != ';') {
                idx++;
            }
            idx++;
            // The loop runs only once. If no ';' exists, idx ends past limit and the next loop
            // returns null.
            break;
        } while(true);

        StringBuilder sbId = new StringBuilder();
        int cnt = 0;
        do {
            if(idx >= limit) {
                return null;
            }
            if(buffer[idx] == ';') {
                return sbId.toString().replace("ID=", "");
            }
            sbId.append(new String(new byte[] {buffer[idx++]}));
            cnt++;
            if(cnt > 11) {
                return null;
            }
        } while(true);
    }
    /**
     * Skips the first two fields and returns the third with "#" removed, so the example above
     * yields "001A". The field may hold at most 5 bytes, which fits '#' plus the four-digit
     * sequence id.
     */
    public String parseRef(byte[] buffer, int len) {
        if(buffer == null) {
            return null;
        }
        int limit = Math.min(len, buffer.length);
        int idx = 0;
        do {
            while(idx < limit && buffer[idx] != ';') {
                idx++;
            }
            idx++;
            break;
        } while(true);

        do {
            if(idx >= limit) {
                return null;
            }
            if(buffer[idx] == ';') {
                idx++;
                break;
            }
            idx++;
        } while(true);

        StringBuilder sbRef = new StringBuilder();
        int cnt = 0;
        do {
            if(idx >= limit) {
                return null;
            }
            if(buffer[idx] == ';') {
                return sbRef.toString().replace("#", "");
            }
            sbRef.append(new String(new byte[] {buffer[idx++]}));
            cnt++;
            if(cnt > 5) {
                return null;
            }
        } while(true);
    }

    public boolean verifyChecksum(byte[] buffer, int len) {

        // The checks below read the fixed six-byte tail: '*', two checksum characters, '<', CR and
        // LF.
        if(buffer == null || len < 6 || len > buffer.length) {
            return false;
        }

        //Verificacion del primer byte '>'
        if(buffer[0] != '>') {
            return false;
        }

        //Verificacion del antepenultimo byte '<' --> 3ro desde la ultimo
        if(buffer[len - 3] != '<') {
            return false;
        }

        //Verificacion del penultimo byte CR --> \r
        if(buffer[len - 2] != '\r') {
            return false;
        }

        //Verificacion del ultimo byte LF --> \n
        if(buffer[len - 1] != '\n') {
            return false;
        }

        int i = 0;
        byte chk = 0;
        // Check de PAYLOAD
        for (i = 0; i < len - 6; i++) {
            chk ^= buffer[i];
        }

        AppLogger.log("CHK Calculado: " + Integer.toHexString(PayloadEncoder.toUnsignedInt(chk)));

        //Verificacion del penultimo antepenultimo byte '*' --> 6to desde la ultima
        if(buffer[len - 6] != '*') {
            return false;
        }

        // Ahora lo va a venir en hexa, viene en 2 bytes en formato codepage
        byte byte1 = buffer[len - 5];
        byte byte2 = buffer[len - 4];
        byte byteCheck = 0;
        if(byte1 >= '0' && byte1 <= '9') {
            byte1-='0';
        } else if(byte1 >= 'A' && byte1 <= 'Z') {
            byte1-='A';
            byte1+=10;
        } else if(byte1 >= 'a' && byte1 <= 'z') {
            byte1-='a';
            byte1+=10;
        }

        byte1 <<= 4;

        if(byte2 >= '0' && byte2 <= '9') {
            byte2-='0';
        } else if(byte2 >= 'A' && byte2 <= 'Z') {
            byte2 -= 'A';
            byte2+=10;
        } else if(byte2 >= 'a' && byte2 <= 'z') {
            byte2 -= 'a';
            byte2+=10;
        }

        byteCheck = (byte)(byte1 | byte2);

        AppLogger.log("CHK Recibido: " + Integer.toHexString(PayloadEncoder.toUnsignedInt(byteCheck)));

        return byteCheck == chk;
    }
}
