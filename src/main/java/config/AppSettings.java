package config;

/**
 * Settings handed to the dispatch panel's presenter. It takes them but reads none yet.
 */
public class AppSettings {
}
