/*
 * Holds one affiliation's location, contact, module-flag and parameter data as a Lombok @Data bean
 * with generated accessors, equals, hashCode and toString. The int affiliated status is read
 * through three predicates that compare it against the status constants.
 */
package ar.com.dratania.hq64.model.affiliation;

import lombok.Data;

@Data
public class Affiliation {

    /**
     * Status codes stored in affiliated; each predicate below tests for exactly one of them.
     */
    public static final int AFFILIATED_NOT = 0;
    public static final int AFFILIATED_PENDING = 1;
    public static final int AFFILIATED_OK = 2;

    private int id;
    private String name;
    private String country;
    private String state;
    private String city;
    private AffiliationPosition position;
    private String phone1;
    private String phone2;
    private String phone3;
    private String phone4;
    private String phone5;
    private String email1;
    private String email2;
    private String email3;
    private String email4;
    private String email5;
    private AffiliationParameters parameters;
    /**
     * Expected to hold one of the AFFILIATED_ constants; any other value, such as 3, makes all
     * three predicates return false.
     */
    private int affiliated;
    private boolean enabled;
    private boolean free;
    private String alias;
    private String movil;
    private boolean locked;
    private boolean agregarseBase;
    private boolean moduloDespacho;
    private boolean moduloCalvevio;
    private boolean moduloQR;
    private boolean moduloRadio;
    private boolean calvevioAuto;
    private boolean libreOcupadoExterno;
    private boolean panicoExterno;
    private boolean botonPanico = false;
    private String whatsapp;
    private boolean botonPasajeroABordo;
    private boolean botonCancelarDespacho;
    /**
     * Boxed, so it can be null when unset, unlike the primitive fields.
     */
    private Integer calvevioTimeout;

    public boolean isAffiliated() {
        return affiliated == AFFILIATED_OK;
    }
    public boolean isAffiliationPending() {
        return affiliated == AFFILIATED_PENDING;
    }
    public boolean isNotAffiliated() {
        return affiliated == AFFILIATED_NOT;
    }
}
