package net.interfaces;

/**
 * Marks the classes that work on any kind of entity.
 */
public interface InterfaceGenericaEntidades {
}
