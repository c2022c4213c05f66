package app.base;

/**
 * What owns a ComponentBase; the component only keeps a reference to it.
 */
public interface ComponentOwner {
}
