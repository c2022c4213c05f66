/*
 * Lombok @Data holder with a single idDespacho string and accessors.
 */
package ar.com.dratania.hq64.cx.tcp.commands;

import lombok.Data;

@Data
public class PasajeroABordo {
    private String idDespacho;
}
