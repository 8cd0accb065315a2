// Stand-in for the ads, analytics and store service (not in the repository).
package muneris.android.virtualstore.exception;

public class VirtualStorePurchaseCancelledException extends VirtualStoreException {
    public VirtualStorePurchaseCancelledException() {
        super("purchase cancelled");
    }
}
