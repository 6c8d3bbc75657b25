/*
 * Mutable holder of a single public string, null until assigned.
 */
package app.model;

public class TextValue {

    public String text;

}
