package h2;

import ar.com.dratania.hq64.model.affiliation.Affiliation;

import java.util.List;

/**
 * Reads the affiliations out of the API's provisioning answer.
 */
public interface AffiliationHelper {

    /**
     * The affiliations the driver holds or has asked for; those never joined are left out.
     */
    List<Affiliation> getAffiliations(String provisioningJson);
}
