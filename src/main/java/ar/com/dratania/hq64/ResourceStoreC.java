/*
 * Empty abstract type; it declares nothing and has no instances.
 */
package ar.com.dratania.hq64;

public abstract class ResourceStoreC {
}
