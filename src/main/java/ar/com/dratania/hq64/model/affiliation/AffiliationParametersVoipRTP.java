/*
 * Holds an RTP range's start and end as text; no ordering is enforced.
 */
package ar.com.dratania.hq64.model.affiliation;

import lombok.Data;

@Data
public class AffiliationParametersVoipRTP {
	private String start;
	private String end;
}
