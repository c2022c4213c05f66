/*
 * Declares an empty abstract class with no fields or methods.
 */
package ar.com.dratania.hq64.cx.bussiness;

public abstract class CxBase {
}
