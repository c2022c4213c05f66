package ar.com.dratania.hq64.model;

import j7.j_2;

/**
 * Contract for models that produce their own j_2 form.
 */
public interface JSONData {
    j_2 getItAsJSON();
}
