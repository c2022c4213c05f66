package ar.com.dratania.hq64.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import lombok.Data;

@Data
public class RtaLogin implements JSONData {
    private String status;
    private String message;

    /**
     * Same pattern as Login: whole object passed to toJsonTree, cast to JsonObject.
     */
    @Override
    public JsonObject getItAsJSON() {
        Gson serializer = new Gson();
        return (JsonObject) serializer.toJsonTree(this);
    }
}
