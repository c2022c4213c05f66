/*
 * Stand-in for the se.lublin.humla voice library, which no package registry serves: the error the
 * voice connection reports to its observers.
 */
package se.lublin.humla.util;

public class HumlaException extends Exception {

    public HumlaException(String message, Throwable cause) {
        super(message, cause);
    }
}
