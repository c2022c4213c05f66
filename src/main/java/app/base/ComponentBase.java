/*
 * Abstract base that stores the ComponentOwner passed to its constructor.
 */
package app.base;

public abstract class ComponentBase {

    private ComponentOwner owner;

    protected ComponentBase (ComponentOwner owner) {
        this.owner = owner;
    }
}
