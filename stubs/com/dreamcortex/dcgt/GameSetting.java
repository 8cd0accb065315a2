// Stand-in for the game-template engine (not in the repository): the game's settings, and the
// look-up of classes, resources and assets by name.
package com.dreamcortex.dcgt;

import android.content.Context;

public class GameSetting {
    public static String CLASS_PREFIX = "";
    public static String LAYOUT_PREFIX = "";
    public static String GAMEPOINT_SINGULARNAME = "Point";
    public static String GAMEPOINT_PLURALNAME = "Points";
    public static int BEGINING_FREE_COINS;
    public static int TIME_OF_ONE_DAY = 150;
    public static int WORKINGHOUR_START = 9;
    public static int WORKINGHOUR_END = 21;
    private static Context context;

    protected static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    protected static void setGamePointName(String singular, String plural) {
        GAMEPOINT_SINGULARNAME = singular;
        GAMEPOINT_PLURALNAME = plural;
    }

    /** The class CLASS_PREFIX + key where the game has one, else the fallback class. */
    public static Class<?> getClassByName(String key, String fallback) {
        try {
            return Class.forName(CLASS_PREFIX + key);
        } catch (ClassNotFoundException e) {
            try {
                return Class.forName(fallback);
            } catch (ClassNotFoundException e2) {
                throw new IllegalArgumentException(fallback, e2);
            }
        }
    }

    /** Creates the game's class for key (see getClassByName) with the constructor for args. */
    public static <T> T create(String key, Class<T> base, Class<?>[] types, Object... args) {
        try {
            return base.cast(getClassByName(key, base.getName()).getConstructor(types).newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(key, e);
        }
    }

    public static <T> T create(String key, Class<T> base) {
        return create(key, base, new Class<?>[0]);
    }

    public static String getAssetPath(String folder, String file) {
        return folder + "/" + file;
    }

    public static int getIdentifier(String name, String type, String packageName) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int AutoLayout(String name) {
        return getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableByName(String name) {
        return getIdentifier(name, "drawable", context.getPackageName());
    }
}
