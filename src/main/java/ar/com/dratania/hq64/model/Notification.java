/*
 * Carries a notification's content through Lombok-generated accessors; the TYPE_ and STATUS_
 * constants give the expected values for the type and status strings, and timeout may be null.
 */
package ar.com.dratania.hq64.model;

import lombok.Data;

@Data
public class Notification {

    public static final String TYPE_SIMPLE ="simple";
    public static final String TYPE_COMPLEX ="complex";
    public static final String TYPE_DIALOG ="dialog";
    public static final String TYPE_DISPATCH ="dispatch";
    public static final String STATUS_INFO ="info";
    public static final String STATUS_SUCCESS ="success";
    public static final String STATUS_WARNING ="warning";
    public static final String STATUS_ERROR ="error";

    private String type;
    private String status;
    private String id;
    private String title;
    private String message;
    private Long timeout;
    private String sound;
    /**
     * Button labels default to Aceptar and Cancelar until a setter replaces them, while neutral
     * starts as null.
     */
    private String positive = "Aceptar";
    private String negative = "Cancelar";
    private String neutral;

}
