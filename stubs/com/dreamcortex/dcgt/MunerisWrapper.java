// Stand-in for the game-template engine (not in the repository): hands analytics events and
// purchases to the ads, analytics and store service (muneris.android, also a stand-in).
package com.dreamcortex.dcgt;

import java.util.Map;

import muneris.android.Muneris;

public class MunerisWrapper {
    public static void reportAppEvent(String event) {
        Muneris.logEvent(event, null);
    }

    public static void reportAppEvent(String event, Map<String, String> params) {
        Muneris.logEvent(event, params);
    }

    public static void purchaseProductPackage(String packageId) {
        Muneris.purchaseProductPackage(packageId);
    }
}
