// Stand-in for the ads, analytics and store service (not in the repository).
package muneris.android.virtualstore.exception;

public class VirtualStoreException extends Exception {
    public VirtualStoreException(String message) {
        super(message);
    }
}
