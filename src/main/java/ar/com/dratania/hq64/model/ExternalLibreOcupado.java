/*
 * Lombok @Data wrapper around one boolean, libre, which defaults to false.
 */
package ar.com.dratania.hq64.model;

import lombok.Data;

@Data
public class ExternalLibreOcupado {

    private boolean libre;
}
