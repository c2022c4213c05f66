/*
 * Gson fills these fields by name from a push's JSON, and Lombok's @Data generates the accessors.
 */
package ar.com.dratania.hq64.service;

import lombok.Data;

@Data
public class FirebaseMessage {

    private String subject;
    private Integer id;
    private String title;
    private String message;
    private Long timestamp;
}
