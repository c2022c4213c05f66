/*
 * Pins the dotted-decimal string that getId returns for each of five ObjectIds constants, so a
 * changed arc in any of them fails here.
 */
package app.oids;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObjectIdsTest {

    @Test
    public void identifiersKeepTheirArcs() {
        assertEquals("1.2.410.200004.1.4", ObjectIds.id_seedCBC.getId());
        assertEquals("1.2.410.200004.1.7", ObjectIds.id_seedMAC.getId());
        assertEquals("1.2.410.200004.1.15", ObjectIds.pbeWithSHA1AndSEED_CBC.getId());
        assertEquals("1.2.410.200004.7.1.1.1", ObjectIds.id_npki_app_cmsSeed_wrap.getId());
        assertEquals("1.2.840.113549.1.9.16.0.24", ObjectIds.id_mod_cms_seed.getId());
    }
}
