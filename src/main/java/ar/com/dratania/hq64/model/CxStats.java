/*
 * Lombok @Data holder of UDP and TCP receive and transmit times, baliza, keep-alive and
 * location-update times, plus a TCP connected flag. Dates stay null until set.
 */
package ar.com.dratania.hq64.model;

import java.util.Date;

import lombok.Data;

@Data
public class CxStats {

    private Date lastRxUDP;
    private Date lastTxUDP;
    private Date lastBaliza = null;
    private Date lastRxTCP;
    private Date lastTxTCP;
    private Date lastKeepAlive = null;
    private boolean connectedTCP = false;
    private Date lastLocationUpdate = null;
}
