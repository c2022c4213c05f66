/*
 * Stand-in for the DNI barcode reader, a camera device this host has not got. It reads the text
 * last held up to it with present(), once, and hands it to the caller; with nothing held up it
 * reads an empty text, as a scan that found no code.
 */
package barcode;

public final class BarcodeReader {

    public interface Callback {
        void onCodeRead(String text);
    }

    private static String presented = "";

    private BarcodeReader() {
    }

    public static void present(String text) {
        presented = text;
    }

    public static void scan(Callback callback) {
        String text = presented;
        presented = "";
        callback.onCodeRead(text);
    }
}
