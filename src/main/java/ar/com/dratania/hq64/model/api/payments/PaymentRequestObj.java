/*
 * Payment report body with amount, type code, timestamp and position; Lombok @Data generates its
 * accessors.
 */
package ar.com.dratania.hq64.model.api.payments;

import ar.com.dratania.hq64.model.PositionSimple;

import lombok.Data;

@Data
public class PaymentRequestObj {
    private String appid;
    private String movil;
    private String code;
    private String dni;
    private double value;
    private String type; // CR, DE, CC (credito, debito, cc)
    private long timeStamp;
    private PositionSimple position;

    /**
     * Codes for type: credit, debit and current account.
     */
    public static final String TYPE_CREDITO         = "CR";
    public static final String TYPE_DEBITO          = "DE";
    public static final String TYPE_CUENTA_CORRIENTE= "CC";

}
