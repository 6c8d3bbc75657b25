/*
 * Plain mutable holder of a label, value, unit, hint, selection flag and course fields.
 */
package app.model;

public class LabelledValue {
    public String label;
    public String value;
    public String unit;
    public String hint;
    public boolean selected;

    public String courseId;
    public String topicId;
    public String timeModified;
}
