package events;

/**
 * The taximeter instance outlived its time to live.
 */
public class TaximetroTimeOutEvent {
}
