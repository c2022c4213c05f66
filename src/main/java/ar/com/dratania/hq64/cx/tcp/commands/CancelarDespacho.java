/*
 * Lombok @Data holder of an idDespacho string and int motivo.
 */
package ar.com.dratania.hq64.cx.tcp.commands;

import lombok.Data;

@Data
public class CancelarDespacho {
    private String idDespacho;
    private int motivo;
}
