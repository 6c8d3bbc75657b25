/*
 * Declares a class with no fields, methods or explicit constructor.
 */
package app.model;

public class Placeholder {}
