// Stand-in for the game-template engine (not in the repository): the game's data (DNA) plists,
// read from the assets once each.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;

import java.io.InputStream;
import java.util.HashMap;

public class PrettyManager {
    private static PrettyManager instance;

    protected final HashMap<String, NSDictionary> dnaDicts = new HashMap<String, NSDictionary>();

    public static synchronized PrettyManager sharedManager() {
        if (instance == null)
            instance = new PrettyManager();
        return instance;
    }

    public synchronized NSDictionary getDNADict(String plist) {
        if (!dnaDicts.containsKey(plist)) {
            try (InputStream in = GameSetting.getContext().getAssets().open(plist)) {
                dnaDicts.put(plist, NSDictionary.dictionaryWithContentsOfStream(in));
            } catch (Exception e) {
                throw new IllegalStateException("data " + plist, e);
            }
        }
        return dnaDicts.get(plist);
    }

    /** The entry DNADict/<dnaID> of a data plist. */
    public NSDictionary getDNA(String plist, int dnaID) {
        return (NSDictionary) getDNADict(plist).getData("DNADict/" + dnaID);
    }
}
