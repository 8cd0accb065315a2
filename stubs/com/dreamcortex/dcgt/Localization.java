// Stand-in for the game-template engine (not in the repository): the game has one language, so
// labels are shown as written.
package com.dreamcortex.dcgt;

import android.view.View;

public class Localization {
    public static View findViewByIdANDLocalize(int id, View parent) {
        return parent.findViewById(id);
    }

    public static String localizingLabel(String label) {
        return label;
    }
}
