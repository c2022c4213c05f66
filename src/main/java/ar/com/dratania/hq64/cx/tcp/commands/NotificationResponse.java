/*
 * Lombok @Data pair of id and response strings with accessors.
 */
package ar.com.dratania.hq64.cx.tcp.commands;

import lombok.Data;

@Data
public class NotificationResponse {
    private String id;
    private String response;
}
