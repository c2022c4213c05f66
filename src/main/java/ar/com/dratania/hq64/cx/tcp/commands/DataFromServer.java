/*
 * Lombok @Data envelope of a cmd name and untyped Gson JsonElement.
 */
package ar.com.dratania.hq64.cx.tcp.commands;

import com.google.gson.JsonElement;

import lombok.Data;

@Data
public class DataFromServer {
    String cmd;
    JsonElement data;
}
