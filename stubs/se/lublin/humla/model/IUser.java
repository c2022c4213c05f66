/*
 * Stand-in for the se.lublin.humla voice library, which no package registry serves: a user of the
 * voice server.
 */
package se.lublin.humla.model;

public interface IUser {
    String getName();
}
