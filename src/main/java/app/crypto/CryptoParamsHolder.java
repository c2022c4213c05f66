package app.crypto;

import java.security.Permission;

import config.ProviderConfiguration;
import config.ProviderConfigurationPermission;

/**
 * Each permission names one setting, with a thread-local and a global variant for both EC and DH
 * parameters.
 */
class CryptoParamsHolder implements ProviderConfiguration
{
    private static Permission threadLocalEcPermission = new ProviderConfigurationPermission("SC", "threadLocalEcImplicitlyCa");
    private static Permission ecPermission = new ProviderConfigurationPermission("SC", "ecImplicitlyCa");
    private static Permission threadLocalDhPermission = new ProviderConfigurationPermission("SC", "threadLocalDhDefaultParams");
    private static Permission dhPermission = new ProviderConfigurationPermission("SC", "DhDefaultParams");
    /**
     * Neither ThreadLocal has an initial value, so each thread reads null until it sets its own.
     */
    private ThreadLocal ecThreadLocal = new ThreadLocal();
    private ThreadLocal dhThreadLocal = new ThreadLocal();
}
