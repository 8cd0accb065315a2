// Stand-in for the ads, analytics and store service (not in the repository): a package on sale.
package muneris.android.virtualstore;

public class ProductPackage {
    private final String packageId;

    public ProductPackage(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageId() {
        return packageId;
    }
}
