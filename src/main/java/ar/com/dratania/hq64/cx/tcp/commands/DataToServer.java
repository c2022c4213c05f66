/*
 * Lombok @Data envelope of alias, cmd name and any Object data.
 */
package ar.com.dratania.hq64.cx.tcp.commands;

import lombok.Data;

@Data
public class DataToServer {
    String alias;
    String cmd;
    Object data;
}
