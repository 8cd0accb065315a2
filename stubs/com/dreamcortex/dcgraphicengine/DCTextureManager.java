// Stand-in for the game-template engine's graphics (not in the repository): the texture and frame
// preload queues. Nothing is drawn, so preloading counts the files found and logs those missing.
package com.dreamcortex.dcgraphicengine;

import android.util.Log;

import com.dreamcortex.dcgt.GameSetting;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DCTextureManager {
    private static DCTextureManager instance;

    protected final List<String> queue = new ArrayList<String>();

    public static DCTextureManager sharedManager() {
        if (instance == null)
            instance = new DCTextureManager();
        return instance;
    }

    public static void releaseManager() {
        instance = null;
    }

    public void addFileToPreloadTextureQueue(String path) {
        queue.add(path);
    }

    public void addFileToPreloadFrameQueue(String path) {
        queue.add(path);
    }

    /** Goes through both queues and empties them. */
    public void preload() {
        int loaded = 0;
        for (String path : queue) {
            try (InputStream in = GameSetting.getContext().getAssets().open(path)) {
                loaded++;
            } catch (Exception e) {
                Log.i("DCTextureManager", "not in assets: " + path);
            }
        }
        Log.i("DCTextureManager", loaded + " of " + queue.size() + " preloaded");
        queue.clear();
    }
}
