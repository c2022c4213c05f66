/*
 * Lombok holder for contact details: three phones, two emails and a web address.
 */
package ar.com.dratania.hq64.model.affiliation;

import lombok.Data;

@Data
public class ProvisioningMain {
	private String name;
	private String phone1;
	private String phone2;
	private String phone3;
	private String mainEmail;
	private String supportEmail;
	private String web;
}
