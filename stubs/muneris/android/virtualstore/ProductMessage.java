// Stand-in for the ads, analytics and store service (not in the repository): a message from the
// store: where it comes from, its text and the products it gives.
package muneris.android.virtualstore;

import java.util.List;

public class ProductMessage {
    private final String source;
    private final String text;
    private final List<ProductPackageBundle> bundles;

    public ProductMessage(String source, String text, List<ProductPackageBundle> bundles) {
        this.source = source;
        this.text = text;
        this.bundles = bundles;
    }

    public List<ProductPackageBundle> getProductPackageBundles() {
        return bundles;
    }

    public String getSource() {
        return source;
    }

    /** The text, or the given default where the message has none. */
    public String getText(String defaultText) {
        return text == null ? defaultText : text;
    }
}
