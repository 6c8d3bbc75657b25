/*
 * Pairs a label with a key, both plain public strings read through getters.
 */
package app.model;

public class LabelPair {
    public String label;
    public String key;

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }
}
