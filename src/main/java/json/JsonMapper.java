/*
 * Wraps a private Gson. parse handles plain classes and parseGeneric handles types with generic
 * arguments, which a Class cannot express.
 */
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from model objects, through Gson. Malformed text throws Gson's JsonSyntaxException.
 */
public class JsonMapper {

    private final Gson gson = new Gson();

    /**
     * Returns null for null or empty text.
     */
    public <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * For generic types such as a list of models, given as a TypeToken's type.
     */
    public <T> T parseGeneric(String json, Type type) {
        // For example, new TypeToken<List<Base>>(){}.getType().
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        // Gson leaves null fields out of the output by default.
        return gson.toJson(object);
    }
}
