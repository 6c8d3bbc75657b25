package app.model;

/**
 * A link from a personal event to another entity.
 */
public class InterlinkDto {

    public transient String entityId;

    public transient String entityName;

    public transient String entityType;

    public transient String extraParams;
}
