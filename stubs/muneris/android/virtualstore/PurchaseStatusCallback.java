// Stand-in for the ads, analytics and store service (not in the repository).
package muneris.android.virtualstore;

import java.util.List;

import muneris.android.virtualstore.exception.VirtualStoreException;

public interface PurchaseStatusCallback {
    void onProductPackagePurchase(ProductPackage productPackage, VirtualStoreException err);

    void onProductPackagesRestore(List<ProductPackage> productPackages, VirtualStoreException err);
}
