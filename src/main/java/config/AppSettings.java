package config;

/**
 * Settings handed to the dispatch panel's presenter, which reads none of them.
 */
public class AppSettings {
}
