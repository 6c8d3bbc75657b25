/*
 * Mutable pair of two public string fields, both null initially.
 */
package app.model;

public class StringPair2 {
    public String first;
    public String second;
}
