package app.model;

/**
 * An award (badge) as the award list shows it.
 */
public class AwardItem {

    public transient int id;

    public transient String name;

    public transient String description;

    public transient String courseName;

    public transient String logoPath;
}
