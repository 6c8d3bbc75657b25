/*
 * Holds a list of TextBundle entries, null until setBundles or a field write.
 */
package app.model;

import java.util.List;

public class TextBundleList {
    public List<TextBundle> bundles;

    public void setBundles(List<TextBundle> bundles) {
        this.bundles = bundles;
    }
}
