// Stand-in for the game-template engine (not in the repository): small view helpers.
package com.dreamcortex.utilities;

import android.util.TypedValue;
import android.widget.TextView;

public class Utilities {
    public static boolean isiPad() {
        return false;
    }

    /** Shrinks the text size, from maxSize down to minSize at most, until the text fits width. */
    public static void shrinkTextToFit(float width, TextView view, float maxSize, float minSize) {
        float size = maxSize;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        while (size > minSize && view.getPaint().measureText(view.getText().toString()) > width)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, --size);
    }
}
