package ar.com.dratania.hq64.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Login implements JSONData{
    private  String user;
    private  String pass;
    /**
     * Hands the whole object, pass included, to toJsonTree. The cast throws ClassCastException if
     * it returns something else.
     */
    @Override
    public JsonObject getItAsJSON() {
        Gson serializer = new Gson();
        return (JsonObject) serializer.toJsonTree(this);
    }

}
