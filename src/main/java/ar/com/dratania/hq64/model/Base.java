/*
 * Lombok @Data holder for nro, nombre, a list of moviles strings and a list of Parada entries.
 */
package ar.com.dratania.hq64.model;

import java.util.List;

import lombok.Data;

@Data
public class Base {

    private String nro;

    private String nombre;

    private List<String> moviles;

    private List<Parada> paradas;

    /**
     * Parada is a non-static inner class, so each instance needs an enclosing Base.
     */
    @Data
    public class Parada {

        private String nombre;
    }

}
