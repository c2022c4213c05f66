/*
 * Latitude and longitude kept as unparsed strings; Lombok @Data supplies accessors.
 */
package ar.com.dratania.hq64.model.affiliation;

import lombok.Data;

@Data
public class AffiliationPosition {
	private String lat;
	private String lon;
}
