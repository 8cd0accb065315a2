// Stand-in for the ads, analytics and store service (not in the repository): a product.
package muneris.android.virtualstore;

public class Product {
    private final String productId;

    public Product(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
