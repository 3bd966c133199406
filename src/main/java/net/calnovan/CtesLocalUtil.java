package net.calnovan;

/**
 * Marks the local utility classes (the T3 file access) of the framework.
 */
public interface CtesLocalUtil {
}
