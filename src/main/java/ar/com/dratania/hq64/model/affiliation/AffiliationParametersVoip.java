/*
 * Lombok data holder for VoIP connection and login settings, all kept as strings.
 */
package ar.com.dratania.hq64.model.affiliation;

import lombok.Data;

@Data
public class AffiliationParametersVoip {
	private String serverName;
	private String host;
	private String port;
	private String user;
	private String pass;
	private String idCentral;
}
