package app.model;

/**
 * A page of the promotional pager: an image and two lines of text.
 */
public class PromotionalModel {

    public transient int image;

    public transient String title;

    public transient String description;

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public PromotionalModel(int image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }
}
