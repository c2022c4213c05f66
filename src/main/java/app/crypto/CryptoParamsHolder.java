/*
 * Answers a SpongyCastle provider's configuration queries from per-thread state. EC implicitly-CA
 * parameters and DH default parameters are read from two ThreadLocal fields, so each thread sees
 * only the values stored for it. Named-curve and additional EC parameter queries return fixed
 * empty collections.
 */
package app.crypto;

import java.security.Permission;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.crypto.spec.DHParameterSpec;

import org.spongycastle.jcajce.provider.config.ProviderConfiguration;
import org.spongycastle.jcajce.provider.config.ProviderConfigurationPermission;
import org.spongycastle.jce.spec.ECParameterSpec;

class CryptoParamsHolder implements ProviderConfiguration
{
    private static Permission threadLocalEcPermission = new ProviderConfigurationPermission("SC", "threadLocalEcImplicitlyCa");
    private static Permission ecPermission = new ProviderConfigurationPermission("SC", "ecImplicitlyCa");
    private static Permission threadLocalDhPermission = new ProviderConfigurationPermission("SC", "threadLocalDhDefaultParams");
    private static Permission dhPermission = new ProviderConfigurationPermission("SC", "DhDefaultParams");
    /**
     * Each instance keeps its own slots. A thread that has stored nothing reads null, which
     * getEcImplicitlyCa passes on and getDHDefaultParameters turns into its null result.
     */
    private ThreadLocal ecThreadLocal = new ThreadLocal();
    private ThreadLocal dhThreadLocal = new ThreadLocal();

    /**
     * The implicitly-CA EC parameters of the calling thread.
     */
    public ECParameterSpec getEcImplicitlyCa()
    {
        return (ECParameterSpec)ecThreadLocal.get();
    }

    /**
     * The calling thread's DH default parameters when their prime has keySize bits, else null.
     */
    public DHParameterSpec getDHDefaultParameters(int keySize)
    {
        DHParameterSpec params = (DHParameterSpec)dhThreadLocal.get();

        // The match is on exact bit length. Stored parameters with a 2048-bit prime answer only
        // keySize 2048, and a request for 1024 gets null even though parameters are set.
        if (params != null && params.getP().bitLength() == keySize)
        {
            return params;
        }

        return null;
    }

    /**
     * No curve is named, which leaves every curve acceptable.
     */
    public Set getAcceptableNamedCurves()
    {
        return Collections.EMPTY_SET;
    }

    /**
     * An empty map, so this configuration adds no EC parameter entries.
     */
    public Map getAdditionalECParameters()
    {
        return Collections.EMPTY_MAP;
    }
}
