// Stand-in for the ads, analytics and store service (not in the repository): a quantity of a
// product in a message.
package muneris.android.virtualstore;

public class ProductPackageBundle {
    private final Product product;
    private final int quantity;

    public ProductPackageBundle(Product product, int quantity) {
        this.product = product;
        this.quantity = quantity;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }
}
