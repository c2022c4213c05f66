/*
 * Payment reply holding a status flag and a message.
 */
package ar.com.dratania.hq64.model.api.payments;

import lombok.Data;

@Data
public class PaymentResponseObj {
    private boolean status;
    private String message;
}
