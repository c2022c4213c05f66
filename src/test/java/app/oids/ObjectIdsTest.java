package app.oids;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObjectIdsTest {

    @Test
    public void identifiersKeepTheirArcs() {
        assertEquals("1.2.410.200004.1.4", ObjectIds.versionOid.getId());
        assertEquals("1.2.410.200004.1.7", ObjectIds.typeOid.getId());
        assertEquals("1.2.410.200004.1.15", ObjectIds.extensionOid.getId());
        assertEquals("1.2.410.200004.7.1.1.1", ObjectIds.algorithmOid.getId());
        assertEquals("1.2.840.113549.1.9.16.0.24", ObjectIds.signingCertV2Oid.getId());
    }
}
