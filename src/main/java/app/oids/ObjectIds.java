package app.oids;

import org.spongycastle.asn1.g_2;

/**
 * Interface fields are implicitly public, static and final, so these act as shared constants.
 */
public interface ObjectIds {
    g_2 versionOid = new g_2("1.2.410.200004.1.4");
    g_2 typeOid = new g_2("1.2.410.200004.1.7");
    g_2 extensionOid = new g_2("1.2.410.200004.1.15");

    g_2 algorithmOid = new g_2("1.2.410.200004.7.1.1.1");

    g_2 signingCertV2Oid = new g_2("1.2.840.113549.1.9.16.0.24");
}
