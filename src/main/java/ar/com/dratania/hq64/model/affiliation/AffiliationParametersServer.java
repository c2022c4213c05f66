/*
 * Plain Lombok data holder for server addresses and ports; every value is kept as unparsed text.
 */
package ar.com.dratania.hq64.model.affiliation;

import lombok.Data;

@Data
public class AffiliationParametersServer {
	private String ip1;
	private String ip2;
	private String ip3;
	private String ip4;
	private String targetUdp;
	private String sourceUdp;
	private String	tcp;
	private String	domain;
	private String	tcpKeepAlive;
}
