package net.interfaces;

/**
 * Marks the classes that work on company owners (empresaris).
 */
public interface InterfaceEmpresario {
}
