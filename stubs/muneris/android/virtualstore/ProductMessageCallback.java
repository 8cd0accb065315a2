// Stand-in for the ads, analytics and store service (not in the repository).
package muneris.android.virtualstore;

public interface ProductMessageCallback {
    void onProductMessageReceive(ProductMessage message);
}
