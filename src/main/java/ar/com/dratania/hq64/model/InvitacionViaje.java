package ar.com.dratania.hq64.model;

/**
 * A trip invitation from the dispatch server (a PQH frame).
 */
public class InvitacionViaje extends StreamKP {
}
