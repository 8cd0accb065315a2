// Stand-in for the ads, analytics and store service (not in the repository): it logs events,
// shows no ads and answers every purchase unpaid (the store cannot be reached).
package muneris.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import muneris.android.virtualstore.ProductMessageCallback;
import muneris.android.virtualstore.ProductPackage;
import muneris.android.virtualstore.PurchaseStatusCallback;
import muneris.android.virtualstore.exception.VirtualStoreException;

public class Muneris {
    /** Every event reported, as "name" or "name {params}", in order. */
    public static final List<String> events = new ArrayList<String>();
    public static final int ANSWER_MILLIS = 500;
    private static PurchaseStatusCallback purchaseCallback;
    private static ProductMessageCallback messageCallback;

    public static void setCallback(PurchaseStatusCallback callback) {
        purchaseCallback = callback;
    }

    public static void setCallback(ProductMessageCallback callback) {
        messageCallback = callback;
    }

    public static void logEvent(String name, Map<String, String> params) {
        String event = params == null ? name : name + " " + params;
        Log.i("Muneris", event);
        events.add(event);
    }

    /** The store is not reachable here: the purchase is answered as failed, a moment later. */
    public static void purchaseProductPackage(final String packageId) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (purchaseCallback != null)
                    purchaseCallback.onProductPackagePurchase(new ProductPackage(packageId),
                            new VirtualStoreException("store not available"));
            }
        }, ANSWER_MILLIS);
    }
}
