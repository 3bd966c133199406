package net.interfaces;

/**
 * The user of a request, as the report and mail layers see it.
 */
public interface InterfaceInfoUsuario {
}
