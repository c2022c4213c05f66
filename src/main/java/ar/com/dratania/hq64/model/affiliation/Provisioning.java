/*
 * Pairs a list of Affiliation entries with one ProvisioningMain contact record.
 */
package ar.com.dratania.hq64.model.affiliation;

import java.util.List;

import lombok.Data;

@Data
public class Provisioning {
	List<Affiliation> affiliations;
	ProvisioningMain main;
}
