/*
 * Groups an affiliation's server and VoIP settings into one Lombok @Data bean.
 */
package ar.com.dratania.hq64.model.affiliation;

import lombok.Data;

@Data
public class AffiliationParameters {
    private AffiliationParametersServer server;
    private AffiliationParametersVoip voip;
}
