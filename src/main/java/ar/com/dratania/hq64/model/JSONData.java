package ar.com.dratania.hq64.model;

import com.google.gson.JsonObject;

/**
 * Contract for models that produce their own JsonObject form.
 */
public interface JSONData {
    JsonObject getItAsJSON();
}
