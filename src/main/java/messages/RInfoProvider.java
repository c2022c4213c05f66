/*
 * Returns the same fixed info reply string on every call.
 */
package messages;

public class RInfoProvider {
    public String getInfo() {
        return "RINFO,,,,APP-001";
    }
}
