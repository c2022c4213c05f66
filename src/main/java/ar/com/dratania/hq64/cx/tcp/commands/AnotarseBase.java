/*
 * Lombok @Data holder for one PositionSimple with generated accessors.
 */
package ar.com.dratania.hq64.cx.tcp.commands;

import ar.com.dratania.hq64.model.PositionSimple;

import lombok.Data;

@Data
public class AnotarseBase {
    private PositionSimple position;
}
