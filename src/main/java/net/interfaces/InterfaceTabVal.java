package net.interfaces;

/**
 * A reference table of value-table data kept in step with an outside system.
 */
public interface InterfaceTabVal {
}
