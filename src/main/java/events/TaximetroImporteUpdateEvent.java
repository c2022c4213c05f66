package events;

/**
 * The running taximeter changed its amount; the screen reads the new data from the meter.
 */
public class TaximetroImporteUpdateEvent {
}
