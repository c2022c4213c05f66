/*
 * Pairs a reply string with a dispatch id and turns both into a Gson JsonObject.
 */
package ar.com.dratania.hq64.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RtaInvitacionViaje implements JSONData{
    private String rta;
    private String idDespacho;

    /**
     * Both fields become keys of the tree; the cast throws if Gson returns a non-object element.
     */
    @Override
    public JsonObject getItAsJSON() {
        Gson serializer = new Gson();
        return (JsonObject) serializer.toJsonTree(this);
    }

}
