// Stand-in for the ads, analytics and store service (not in the repository): it logs events,
// shows no ads and answers every purchase unpaid (cancelled).
package muneris.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import muneris.android.virtualstore.ProductMessage;
import muneris.android.virtualstore.ProductMessageCallback;
import muneris.android.virtualstore.ProductPackage;
import muneris.android.virtualstore.PurchaseStatusCallback;
import muneris.android.virtualstore.exception.VirtualStorePurchaseCancelledException;

public class Muneris {
    /** Every event reported, as "name" or "name {params}", in order. */
    public static final List<String> events = new ArrayList<String>();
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

    /** The store is not reachable here: the purchase is answered as cancelled, on the main thread. */
    public static void purchaseProductPackage(final String packageId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (purchaseCallback != null)
                    purchaseCallback.onProductPackagePurchase(new ProductPackage(packageId),
                            new VirtualStorePurchaseCancelledException());
            }
        });
    }

    /** Hands a message from the store (a purchase or a gift) to the registered callback. */
    public static void deliverProductMessage(ProductMessage message) {
        if (messageCallback != null)
            messageCallback.onProductMessageReceive(message);
    }
}
