package app.oids;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

/**
 * Interface fields are implicitly public, static and final, so these act as shared constants.
 */
public interface ObjectIds {
    ASN1ObjectIdentifier versionOid = new ASN1ObjectIdentifier("1.2.410.200004.1.4");
    ASN1ObjectIdentifier typeOid = new ASN1ObjectIdentifier("1.2.410.200004.1.7");
    ASN1ObjectIdentifier extensionOid = new ASN1ObjectIdentifier("1.2.410.200004.1.15");

    ASN1ObjectIdentifier algorithmOid = new ASN1ObjectIdentifier("1.2.410.200004.7.1.1.1");

    ASN1ObjectIdentifier signingCertV2Oid = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.0.24");
}
