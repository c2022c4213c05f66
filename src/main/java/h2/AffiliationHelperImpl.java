/*
 * Parses provisioning JSON with JsonMapper and returns a new list of its affiliations. Those
 * flagged as not affiliated are dropped, and the rest keep their original order.
 */
package h2;

import ar.com.dratania.hq64.model.affiliation.Affiliation;
import ar.com.dratania.hq64.model.affiliation.Provisioning;

import java.util.ArrayList;
import java.util.List;

import json.JsonMapper;

public class AffiliationHelperImpl implements AffiliationHelper {

    @Override
    public List<Affiliation> getAffiliations(String provisioningJson) {
        // Empty or null text gives a null Provisioning, and the loop below would then throw;
        // malformed text throws from Gson.
        Provisioning provisioning = new JsonMapper().parse(provisioningJson, Provisioning.class);
        List<Affiliation> result = new ArrayList<>();
        for (Affiliation affiliation : provisioning.getAffiliations()) {
            if (!affiliation.isNotAffiliated()) {
                result.add(affiliation);
            }
        }
        return result;
    }
}
