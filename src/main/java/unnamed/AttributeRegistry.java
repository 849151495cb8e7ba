/*
 * Keeps attribute handlers in a HashMap keyed by name, and lets subclasses register handlers and
 * look them up one at a time or all together.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.Args;

/**
 * Container for attribute handlers, keyed by attribute name.
 */
public abstract class AttributeRegistry implements AttributeHolder {

    /**
     * Maps attribute names to handlers. {@link AttributeHandler}
     */
    public final Map<String, AttributeHandler> handlers;

    /**
     * Creates a new, empty registry.
     */
    public AttributeRegistry() {
        // The initial capacity of 10 only sizes the table; the map grows as more handlers are
        // added.
        handlers = new HashMap<>(10);
    }

    /**
     * Returns the handler registered for the given attribute name.
     *
     * @param name attribute name
     * @return the handler, or {@code null} if none is registered
     */
    public AttributeHandler getHandler(final String name) {
        return handlers.get(name); // may be null
    }

    /**
     * Registers an {@link AttributeHandler}.
     *
     * @param name name of the attribute whose {@link AttributeHandler} need to be added
     * @param handler attribute handler
     */
    public void addHandler(final String name, final AttributeHandler handler) {
        Args.notNull(name, "Attribute name");
        Args.notNull(handler, "Attribute handler");

        // Registering the same name a second time replaces the earlier handler.
        handlers.put(name, handler);
    }

    /**
     * Returns all registered {@link AttributeHandler}s.
     */
    public Collection<AttributeHandler> getHandlers() {
        // The values view is backed by the map, so later registrations show up in it, and its
        // order is unspecified.
        return this.handlers.values();
    }
}
