/*
 * Creates a self-signed RSA client certificate and saves it to CertificateStore as the bytes of a
 * PKCS12 key store that holds the certificate and its private key. doWork has generateCertificate
 * write the key store into an in-memory stream, and saves those bytes only after generation
 * succeeds. Any exception ends the work with Result.failure(), and nothing is saved.
 */
package ar.com.dratania.radio.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import storage.CertificateStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

import org.spongycastle.operator.OperatorCreationException;

public class GenerateCertificateWorker extends Worker {

    /**
     * Added to the calendar year when notAfter is computed, so a certificate generated now expires
     * 20 years later at the same time of day.
     */
    private static final Integer VALIDITY_YEARS = 20; // 20

    public GenerateCertificateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public Result doWork()  {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            generateCertificate(baos).toString();

            CertificateStore.getInstance().saveCertificate(baos.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure();
        }

        return Result.success();
    }

    /**
     * Generates a self-signed RSA certificate and writes it, together with its private key,
     * as a PKCS12 key store to the given stream.
     */
    public X509Certificate generateCertificate(OutputStream certificateFileOutputStream) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, OperatorCreationException {
        // This provider instance is passed explicitly to the signer, the converter and the key
        // store rather than being registered globally. The RSA key pair generator uses the
        // platform's default provider.
        BouncyCastleProvider provider = new BouncyCastleProvider();
        // Initiate key pair generator and key size
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
        keyGen.initialize(2048, new SecureRandom());

        // Generate new key pair
        KeyPair keyPair = keyGen.generateKeyPair();
        // The public key's X.509 encoding is parsed into the structure the certificate builder
        // expects.
        SubjectPublicKeyInfo publicKeyInfo = SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded());

        // Content signer
        ContentSigner contentSigner = new JcaContentSignerBuilder("SHA1withRSA")
                .setProvider(provider)
                .build(keyPair.getPrivate());
        // Distinguished name
        X500Name dn = new X500Name("CN=Example-Org");

        // Set validity
        Date notBefore = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(notBefore);
        calendar.add(Calendar.YEAR, VALIDITY_YEARS);
        Date notAfter = calendar.getTime();

        // Set serial number
        BigInteger serialNumber = BigInteger.ONE;

        // Create new certificate
        X509v3CertificateBuilder certificateBuilder = new X509v3CertificateBuilder(dn, serialNumber, notBefore, notAfter, dn, publicKeyInfo);
        // Subject and issuer are both dn, and the signature uses the new key pair's own private
        // key, which makes the certificate self-signed. The serial number is always 1.
        X509CertificateHolder certificateHolder = certificateBuilder.build(contentSigner);

        // Convert to certificate
        X509Certificate certificate = new JcaX509CertificateConverter()
                .setProvider(provider)
                .getCertificate(certificateHolder);

        // Save certificate
        KeyStore outStoreFinal = KeyStore.getInstance("PKCS12", provider);
        // Loading with a null stream initializes an empty key store. setKeyEntry throws
        // KeyStoreException on a store that was never loaded.
        outStoreFinal.load(null, null);
        // Save new key pair and certificate
        outStoreFinal.setKeyEntry("HQ64-Radio Key",
                keyPair.getPrivate(),
                null,
                new X509Certificate[]{certificate});
        // The key store is written to the caller's stream, which this method does not close.
        outStoreFinal.store(certificateFileOutputStream, "".toCharArray());

        return certificate;
    }
}
