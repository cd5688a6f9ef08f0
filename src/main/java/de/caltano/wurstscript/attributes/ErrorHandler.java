package de.caltano.wurstscript.attributes;

/**
 * Collects the errors and warnings that are reported against elements.
 */
public class ErrorHandler {
}
